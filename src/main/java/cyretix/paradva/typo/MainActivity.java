/*
 * Runs the home screen that launches the app's editors and feeds them a cropped image. The camera
 * and sketch tiles each open a camera-or-gallery dialog, and each choice starts an outside
 * activity under its own request code. onActivityResult stores the captured or picked URI in the
 * shared ApplicationModel and hands it to uCrop. When the crop comes back, it is sent to
 * ImageEditor or Sketch_activity according to the static Checkcrop flag, which the result branches
 * set before cropping. The shared word list gates the image paths: gallery routes fill an empty
 * list with three defaults, while camera routes refuse until words exist.
 */
package cyretix.paradva.typo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yalantis.ucrop.UCrop;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import cyretix.paradva.typo.alpha.Alpha_main;

import paradva.cyretix.nikads.view.ExitDialog;
import paradva.cyretix.nikads.view.handling.Base_am_interstial_new;
import paradva.cyretix.nikads.view.handling.Native;

public class MainActivity extends Activity 
{
    /**
     * Request codes that tell onActivityResult which launch a result belongs to. The codes ending
     * in 1 belong to the sketch tile's path, whose crop later opens Sketch_activity; the others
     * lead to ImageEditor.
     */
    private static final int CAPTURE_PHOTO = 111;
	private static final int CAPTURE_PHOTO1 = 112;
	protected static final int REQUEST_CAMERA = 111;
	private static final int SELECT_PHOTO = 222;
	private static final int SELECT_PHOTO1 = 223;
	/**
	 * Request code sent with the combined permission request in onCreate; the two permission
	 * helper methods below use 92 instead.
	 */
	final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;
    /**
     * MediaStore row created just before the camera is launched. The camera writes the photo into
     * it and the CAPTURE_PHOTO branches read it back, so it must still hold the same value when
     * the result arrives.
     */
    private Uri cameraImageUri;
    /**
     * Base name of the crop output in the cache directory; each crop writes the same
     * SampleCropImage.png and so replaces the previous one.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
	/**
	 * Constructed with this activity in onCreate and again on every onResume; no other call on it
	 * appears in this class.
	 */
	Base_am_interstial_new base_am_interstial_new ;
	/**
	 * Home-screen tiles, bound in onCreate, where each one gets its click listener.
	 */
	LinearLayout linsigno,lincamera,linalpha,linsketch;
	/**
	 * Deletes the path recursively by starting the shell command rm -r through Runtime.exec, and
	 * only when the path exists. The returned process is not waited on, so deletion may still be
	 * running after this method returns, and an IOException from starting it is swallowed.
	 */
	public static void deleteFiles(String path) {
		File file = new File(path);
		if (file.exists()) {
			String deleteCmd = "rm -r " + path;
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec(deleteCmd);
			} catch (IOException e) {
				// Do nothing
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Replaces the instance made in onCreate, so a fresh one exists after every return to this
		// screen.
		base_am_interstial_new = new Base_am_interstial_new(this);

	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
		// Checkcrop is static and outlives earlier instances of this activity, so it is reset
		// here; the sketch branches set it to true again when needed.
		Checkcrop = false;
		// Must run before setContentView, because Android throws if a window feature is requested
		// after the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Clears the Typography working folder on external storage at every creation of this
		// screen, before the layout is shown.
		deleteFiles(Environment.getExternalStorageDirectory()+ "/data/Typography/");
		setContentView(R.layout.main);

		Native.Admob_mix_300(this, (RelativeLayout) findViewById(R.id.ad_container));

		base_am_interstial_new = new Base_am_interstial_new(this);


		linsigno=(LinearLayout)findViewById(R.id.linsigno);
		lincamera=(LinearLayout)findViewById(R.id.lincamera);
		linalpha=(LinearLayout)findViewById(R.id.linalpha);
		linsketch=(LinearLayout)findViewById(R.id.linsketch);

		// Opens Signography1 only when write-storage permission is already granted. Otherwise the
		// check has just started the system prompt and returned false, and the toast explains why
		// nothing opened.
		linsigno.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isStoragePermissionGranted()){
					startActivity(new Intent(MainActivity.this, Signography1.class));
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				}
				else{
					Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();

				}
			}
		});

		// Sketch tile: shows a transparent dialog with no title that offers camera or gallery.
		// Both choices use the request codes ending in 1, so the cropped result later opens
		// Sketch_activity.
		linsketch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(MainActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.gallary_or_camera);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				ImageView Camera, Gallary;

				Camera = (ImageView) dialog.findViewById(R.id.cam);
				Gallary = (ImageView) dialog.findViewById(R.id.gall);

				Camera.setOnClickListener(new OnClickListener() {
					@Override
					public		void onClick(View v) {
						dialog.dismiss();

						// Camera needs only the CAMERA grant here. Unlike the gallery path, an
						// empty word list is not filled with defaults, so the user must add words
						// before the camera starts.
						if (isStoragePermissionGrant()) {
							if (((ApplicationModel)getApplication()).wordList.size() > 0) {

								System.out.println("You clicked Camera!");
								startCamera1();
							} else {
								Toast toast = Toast.makeText(getBaseContext(),
									"Please add some words first",
									Toast.LENGTH_SHORT);
								toast.show();
							}
						}
						else{
							Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();

						}
					}
				});

				Gallary.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					dialog.dismiss();

						// With an empty list, three default words are added and saved first. The
						// second size check then reads the list again before the picker is opened.
						if (((ApplicationModel)getApplication()).wordList.size() > 0) {
							System.out.println("You clicked Gallery!");
							openGallery1();

						} else {
							// default words if no words in the list
							addDefaultWords(MainActivity.this);

							if (((ApplicationModel)getApplication()).wordList.size() > 0){
								openGallery1();

							}
							else {
								Toast toast = Toast.makeText(getBaseContext(),
									"Please add some words first",
									Toast.LENGTH_SHORT);
								toast.show();
							}
						}
					}
				});

				dialog.show();
			}
		});

		// Camera tile: the same dialog as the sketch tile, but it uses CAPTURE_PHOTO and
		// SELECT_PHOTO, so the cropped image opens ImageEditor.
		lincamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(MainActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.gallary_or_camera);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				ImageView Camera, Gallary;

				Camera = (ImageView) dialog.findViewById(R.id.cam);
				Gallary = (ImageView) dialog.findViewById(R.id.gall);

				Camera.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

						if (isStoragePermissionGrant()) {
							if (((ApplicationModel)getApplication()).wordList.size() > 0) {

								System.out.println("You clicked Camera!");
								startCamera();
							} else {
								Toast toast = Toast.makeText(getBaseContext(),
									"Please add some words first",
									Toast.LENGTH_SHORT);
								toast.show();
							}
						}
						else{
							Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();

						}
					}
				});

				Gallary.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

						if (((ApplicationModel)getApplication()).wordList.size() > 0) {
							System.out.println("You clicked Gallery!");
							openGallery();

						} else {
							// default words if no words in the list
							addDefaultWords(MainActivity.this);

							if (((ApplicationModel)getApplication()).wordList.size() > 0){
								openGallery();

							}
							else {
								Toast toast = Toast.makeText(getBaseContext(),
									"Please add some words first",
									Toast.LENGTH_SHORT);
								toast.show();
							}
						}
					}
				});

				dialog.show();
			}
		});
		// Alphabet tile: opens Alpha_main under the same write-storage check and toast as the
		// signature tile.
		linalpha.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isStoragePermissionGranted()){
					startActivity(new Intent(MainActivity.this, Alpha_main.class));
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				}
				else{
					Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();

				}			}
		});


		ApplicationModel.first=true;        
		getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white));
		// Runtime permissions exist from API 23 on. This combined request is sent only when
		// neither permission is granted; the tile helpers request both again when a tap finds one
		// missing.
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(MainActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(MainActivity.this,
				Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED ) {
				requestPermissions(
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},
					MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
			}
		}
		// Welcome message pref
        Context context = getApplicationContext();
        // The key defaults to true, so a fresh install shows the welcome dialog until the checkbox
        // stores false.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean showWelcome = pref.getBoolean("pref_show_welcome_msg", true);
        System.out.println("showWelcomePref: " + showWelcome);
        if (showWelcome) {
            CheckBox dontShow = new CheckBox(this);
            dontShow.setText(R.string.welcome_dont_show);
            // The listener writes the preference on every toggle, before OK is pressed, so closing
            // the dialog any way keeps the last checkbox state.
            dontShow.setOnCheckedChangeListener(new WelcomeMessageCheckListener());
            new AlertDialog.Builder(this).setMessage(R.string.welcome_msg).setView(dontShow)
                    .setPositiveButton(android.R.string.ok, new DialogCancelListener()).show();
        }
       
        // The word and font files are read before init is called on the application model.
        WordUtil.readWordsFile(this);
        FontUtil.readFontsFile(this);
        ((ApplicationModel) getApplication()).init();
    }

	/**
	 * Returning true lets the inflated menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menuinmain, menu);
		return true;
	}
	/**
	 * Only displayOptionsMenu has an action, but every item, known or not, is reported as handled
	 * because true is always returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch (item.getItemId()) {
			case R.id.displayOptionsMenu:
				Intent intent = new Intent(MainActivity.this, PreferencesActivity.class);
			    startActivity(intent);
				break;

		}
		return true;
	}
    
    boolean doubleBackToExitPressedOnce = false;
    /**
     * super is not called, so Back never closes this screen directly; it only shows the
     * ExitDialog's rate dialog.
     */
    @Override
    public void onBackPressed() {
        ExitDialog ed = new ExitDialog();
        ed.createRateDialog(this).show();
    }

    /**
     * Public with a single View parameter, the signature Android requires for a click handler
     * named in an XML layout; the View is not used.
     */
    public void onClickWords(View v) {
        System.out.println("You clicked Words!");
        startWordEditor();
    }
    
    private void startWordEditor() {
        Intent wordEditor = new Intent(this, WordEditor.class);
        startActivity(wordEditor);
    }
    
    /**
     * Same XML-handler signature as onClickWords; it only opens FontSelector.
     */
    public void onClickFonts(View v) {
        System.out.println("You clicked Fonts!");
        startFontSelector();
    }
    
    private void startFontSelector() {
        Intent fontSelector = new Intent(this, FontSelector.class);
        startActivity(fontSelector);
    }

	/**
	 * Same checks as the camera choice in the camera tile's dialog, leading to startCamera and
	 * later to ImageEditor.
	 */
	public void onClickCamera(View v) {
		if (isStoragePermissionGrant()) {
			if (((ApplicationModel)getApplication()).wordList.size() > 0) {

				System.out.println("You clicked Camera!");
				startCamera();
			} else {
				Toast toast = Toast.makeText(getBaseContext(),
					"Please add some words first",
					Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		else{
			Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();

		}

	}

    /**
     * Inserts an empty image row titled with a day-month-year, hour-minute-second timestamp plus
     * .jpg, then points EXTRA_OUTPUT at it so the camera app saves the full-size photo there. The
     * result arrives with CAPTURE_PHOTO. If no camera app is present, the
     * ActivityNotFoundException lands in the catch and the toast suggests the gallery.
     */
    private void startCamera() {
        String timeStamp = new SimpleDateFormat("ddMMyyyy-HHmmss").format(new Date());
        String photoName = timeStamp+ ".jpg";
        ContentValues values = new ContentValues();
        values.put(Images.Media.TITLE, photoName);
        values.put(Images.Media.DESCRIPTION, "Image capture by camera");

		try {
			cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_PHOTO);
		}
		catch (Exception e)
		{
			Toast toast = Toast.makeText(getBaseContext(), "Error starting camera. Try using a gallery image instead.", Toast.LENGTH_SHORT);
			toast.show();
			System.out.println(e);
		}
    }
	/**
	 * Identical to startCamera except for CAPTURE_PHOTO1, which makes the result branch set
	 * Checkcrop and send the crop to Sketch_activity.
	 */
	private void startCamera1() {
		String timeStamp = new SimpleDateFormat("ddMMyyyy-HHmmss").format(new Date());
		String photoName = timeStamp+ ".jpg";
		ContentValues values = new ContentValues();
		values.put(Images.Media.TITLE, photoName);
		values.put(Images.Media.DESCRIPTION, "Image capture by camera");

		try {
			cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_PHOTO1);
		}
		catch (Exception e)
		{
			Toast toast = Toast.makeText(getBaseContext(), "Error starting camera. Try using a gallery image instead.", Toast.LENGTH_SHORT);
			toast.show();
			System.out.println(e);
		}
	}
    /**
     * Appends three fixed words to the shared list and then rewrites the whole file. Every call in
     * this class comes from a branch that found the list empty, so the list afterwards holds
     * exactly these three words.
     */
    private static void addDefaultWords(Activity activity) {
        Log.i("Events", "Defaulting words...");
        ((ApplicationModel)activity.getApplication()).wordList.add("Love");
        ((ApplicationModel)activity.getApplication()).wordList.add("Smile");
        ((ApplicationModel)activity.getApplication()).wordList.add("Happy");
        	saveWordsList(activity);
    }
    
    /**
     * Writes the full word list to DCIM/Typography/words.txt, replacing any earlier content. mkdir
     * creates only the last folder level. If that fails, the write below fails with an
     * IOException, which the outer catch reports by toast.
     */
    public static void	saveWordsList(Activity activity) {
		Log.i("Events", "Saving words file...");
		File directory = new File(Environment
			.getExternalStorageDirectory() + "/DCIM/Typography");
		File file = new File(Environment
			.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");
		try{
			if (!directory.isDirectory())
			{
				System.out.println("Directory does not exist.  Making directory.");
				boolean directorySuccess = directory.mkdir();

				//if directory successfully made
				if(directorySuccess)
					System.out.println("Created directory.");
				else
				{
					System.out.println("Could not create directories.");
					Toast toast = Toast.makeText(activity.getApplicationContext(), "Error: words list could not be created.", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			// Check if words file exists
			if ( file.exists() )
			{
				System.out.println("Words file exists.");
				BufferedWriter out = new BufferedWriter(new FileWriter(file));
				for(String word : ((ApplicationModel)activity.getApplication()).wordList){
					System.out.println("Adding " + word);
					out.write(word);
					out.newLine();
				}
				out.close();
				System.out.println("Text file Persisted");
			}

			else
			{
				System.out.println("Words file DOES NOT exist.  Creating words file.");
				File wordsFile = new File(Environment
					.getExternalStorageDirectory() + "/DCIM/Typography/words.txt");
				try {
					// The boolean from createNewFile is ignored; FileWriter creates the file
					// anyway when the folder exists.
					wordsFile.createNewFile();
					System.out.println("Words file created.");
					BufferedWriter out = new BufferedWriter(new FileWriter(wordsFile));
					for(String word : ((ApplicationModel)activity.getApplication()).wordList){
						System.out.println("Adding " + word);
						out.write(word);
						out.newLine();
					}
					out.close();
					System.out.println("Text file Persisted");
				} catch (IOException e) {
					// IOExceptions in this branch are only logged, because this inner catch
					// handles them before the outer catch can show its toast.
					System.out.println("IOException");
					e.printStackTrace();
					Log.i("Events", e.toString());
				}
			}

		}catch(IOException e){
			Log.i("Events", e.toString());
			Toast.makeText(activity.getApplicationContext(), "Error: words list could not be saved.", Toast.LENGTH_SHORT).show();
		}
	}
    
    /**
     * XML-handler twin of the signature tile's listener, with the same permission check.
     */
    public void onClicksignography(View view) {
        if (isStoragePermissionGranted()){
			startActivity(new Intent(this, Signography1.class));
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
		else{
			Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();

		}
    }
    
    /**
     * XML-handler twin of the alphabet tile's listener.
     */
    public void onClickalphabet(View view) {
        if (isStoragePermissionGranted()){
			startActivity(new Intent(this, Alpha_main.class));
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
		else{
			Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();

		}
    }
    

    /**
     * Same logic as the gallery choice in the camera tile's dialog: an empty list gets the three
     * defaults, then the picker opens with SELECT_PHOTO.
     */
    public void onClickGallery(View view) {
        if (((ApplicationModel)getApplication()).wordList.size() > 0) {
            System.out.println("You clicked Gallery!");
            openGallery();
            
        } else {
            // default words if no words in the list
            addDefaultWords(MainActivity.this);
            
            if (((ApplicationModel)getApplication()).wordList.size() > 0){
            	openGallery();
                
            }
            else {
                Toast toast = Toast.makeText(getBaseContext(),
                        "Please add some words first",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
    
    /**
     * Write-storage permission is checked again here, because callers check only the word list.
     * startActivityForResult returns at once, so checkoverlay is already false when the picked
     * image comes back.
     */
    private void openGallery() {
		if (isStoragePermissionGranted()){
			Intent intent = new Intent(Intent.ACTION_PICK, Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, SELECT_PHOTO);
			ApplicationModel.checkoverlay = false;
		}
		else{
			Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();

		}
    }
	/**
	 * Same as openGallery but with SELECT_PHOTO1, which routes the later crop to Sketch_activity.
	 */
	private void openGallery1() {
		if (isStoragePermissionGranted()){
			Intent intent = new Intent(Intent.ACTION_PICK, Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, SELECT_PHOTO1);
			ApplicationModel.checkoverlay = false;
		}
		else{
			Toast.makeText(getApplicationContext(), "Please Allow Permission to Make Typography", Toast.LENGTH_LONG).show();

		}
	}
	/**
	 * Chooses where the crop result goes: true opens Sketch_activity, false opens ImageEditor.
	 * Each result branch sets it before launching uCrop, and the REQUEST_CROP branch reads it when
	 * the crop returns.
	 */
	static Boolean Checkcrop =false;

	/**
	 * uCrop writes its output to the fixed cache file and later reports back to onActivityResult
	 * under UCrop.REQUEST_CROP.
	 */
	private void startCropActivity(@NonNull Uri fileName) {
		String imageName= SAMPLE_CROPPED_IMAGE_NAME +".png";
		UCrop uCrop = UCrop.of(fileName, Uri.fromFile(new File(getCacheDir(),imageName )));
		uCrop = advancedConfig(uCrop);
		uCrop.start(MainActivity.this);
	}


	/**
	 * PNG is lossless, so the quality of 100 has no effect on its output. The bottom controls stay
	 * visible, and free-style cropping is off, so the crop frame keeps its aspect ratio while it
	 * is resized.
	 */
	private UCrop advancedConfig(@NonNull UCrop uCrop) {
		UCrop.Options options = new UCrop.Options();
		options.setCompressionFormat(Bitmap.CompressFormat.PNG);
		options.setCompressionQuality(100);
		options.setHideBottomControls(false);
		options.setFreeStyleCropEnabled(false);
		return uCrop.withOptions(options);
	}
	/**
	 * Stores the cropped file's URI as the selected image for the next screen. The previously
	 * shared bitmap is recycled, which frees its pixel memory, and then the field is cleared. A
	 * collection is requested before ImageEditor opens. A null output URI means uCrop returned no
	 * file, and only a toast follows.
	 */
	private void handleCropResult(@NonNull Intent result) {
		final Uri resultUri = UCrop.getOutput(result);
		if (resultUri != null) {
			((ApplicationModel) getApplication()).selectedImageUri = resultUri;
			Log.e("Image uri", resultUri+":");
			ApplicationModel.checkfrom = false;
			if(ApplicationModel.newBitmap !=null)
			{
				ApplicationModel.newBitmap.recycle();
			}
			ApplicationModel.newBitmap =null;

			freememory();
			startActivity(new Intent(MainActivity.this, ImageEditor.class));
		} else {
			Toast.makeText(MainActivity.this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Same sequence as handleCropResult, except that the target is Sketch_activity.
	 */
	private void handleCropResult1(@NonNull Intent result) {
		final Uri resultUri = UCrop.getOutput(result);
		if (resultUri != null) {
			((ApplicationModel) getApplication()).selectedImageUri = resultUri;
			Log.e("Image uri", resultUri+":");
			ApplicationModel.checkfrom = false;
			if(ApplicationModel.newBitmap !=null)
			{
				ApplicationModel.newBitmap.recycle();
			}
			ApplicationModel.newBitmap =null;
			freememory();
			startActivity(new Intent(MainActivity.this, Sketch_activity.class));
		} else {
			Toast.makeText(MainActivity.this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Only asks the VM for work; neither runFinalization nor gc guarantees that any memory is
	 * reclaimed before the next screen starts.
	 */
	private void freememory() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}
	/**
	 * uCrop puts a Throwable in the result intent on failure; its message is shown to the user,
	 * and a generic toast appears when none is attached.
	 */
	private void handleCropError(@NonNull Intent result) {
		final Throwable cropError = UCrop.getError(result);
		if (cropError != null) {
			Log.e("Error Main Activity", "handleCropError: ", cropError);
			Toast.makeText(MainActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(MainActivity.this, "Unexpected error", Toast.LENGTH_SHORT).show();
		}
	}
    /**
     * Two-stage flow. Camera and gallery results record the image URI and launch uCrop, and
     * uCrop's result then comes back here under REQUEST_CROP, where Checkcrop picks the handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult");
		Log.e("requestcode",requestCode+":");

		switch (requestCode) {
			// Crop results are dispatched by data alone; a null intent only logs.
			case UCrop.REQUEST_CROP:
			Log.e("hey","557");
			if (data != null) {
				if(Checkcrop)
				{
					Log.e("yes","yessss:");

					handleCropResult1(data);

				} else
				{
					Log.e("yes","noooo:");

					handleCropResult(data);

				}

			}
			else
			{
				Log.e("yes","yessss:");
			}
				break;
			// Camera-tile photo: the image is read from cameraImageUri, set in startCamera, and
			// not from data, which the camera may leave empty when EXTRA_OUTPUT is given.
			case CAPTURE_PHOTO:

				Log.e("hey","606");

				if (resultCode == UCrop.RESULT_ERROR) {
					Log.e("hey","615");

					handleCropError(data);
				}

					if (resultCode == Activity.RESULT_OK) {
						Log.e("hey","616");
						Checkcrop = false;

						System.out.println("cameraImageUri:" + cameraImageUri);
						setFullImagePath();

						((ApplicationModel) getApplication()).selectedImageUri = cameraImageUri;
						System.out.println("cameraImageUri:" +((ApplicationModel) getApplication()).selectedImageUri);
						ApplicationModel.checkfrom = false;

						startCropActivity(((ApplicationModel) getApplication()).selectedImageUri);

					} else if (resultCode == RESULT_CANCELED) {
						// User cancelled the image capture
						Toast.makeText(MainActivity.this, "Picture was not taken", Toast.LENGTH_SHORT).show();

					} else {
						// Image capture failed, advise user
						Toast.makeText(MainActivity.this, "Picture was not taken", Toast.LENGTH_SHORT).show();
					}

				break;
			// Sketch photo: any result other than OK, including a cancel, returns silently,
			// without the toast that CAPTURE_PHOTO shows.
			case CAPTURE_PHOTO1:
				if (resultCode != RESULT_OK) break;
				Log.e("hey","616");
				Checkcrop = true;

				System.out.println("cameraImageUri:" + cameraImageUri);
				setFullImagePath();

				((ApplicationModel) getApplication()).selectedImageUri = cameraImageUri;
				System.out.println("cameraImageUri:" +((ApplicationModel) getApplication()).selectedImageUri);
				ApplicationModel.checkfrom = false;

				startCropActivity(((ApplicationModel) getApplication()).selectedImageUri);
				break;
				

			
            // Gallery pick for the camera tile: the picked URI comes from data. Several
            // ApplicationModel flags are set to fixed starting values before the crop is launched.
            case SELECT_PHOTO:
    		    if (resultCode == RESULT_OK)
                {
					Checkcrop =false;
					Log.e("hey","567");

                    ((ApplicationModel) getApplication()).selectedImageUri = data.getData();
                    System.out.println("selectedImageUri:" + ((ApplicationModel) getApplication()).selectedImageUri);
					setFullImagePath();
                    System.out.println("fullImagePath:" + ((ApplicationModel) getApplication()).fullImagePath);
                    ApplicationModel.bnw = false;
                    ApplicationModel.Hue = false;
                    ApplicationModel.IFBrannan = true;
					ApplicationModel.flip_hori = false;
                    ApplicationModel.flip_verti = false;
					ApplicationModel.checkfrom = false;

					startCropActivity(data.getData());

                }
                else if (resultCode == UCrop.RESULT_ERROR) {
					Log.e("hey","615");

					handleCropError(data);
				}
                break;
                // Gallery pick for the sketch tile: Checkcrop true routes the crop to
                // Sketch_activity. The filter and flip flags set in SELECT_PHOTO are left as they
                // are here.
                case SELECT_PHOTO1:
				if (resultCode == RESULT_OK)
				{
					Checkcrop =true;
					Log.e("hey","567");

					((ApplicationModel) getApplication()).selectedImageUri = data.getData();
					System.out.println("selectedImageUri:" + ((ApplicationModel) getApplication()).selectedImageUri);
					setFullImagePath();
					System.out.println("fullImagePath:" + ((ApplicationModel) getApplication()).fullImagePath);
					startCropActivity(data.getData());
					ApplicationModel.checkfrom = false;

				}
				break;
		}
    }
    
    /**
     * Does not look up the chosen URI. It queries every external image sorted by _id descending
     * and keeps the DATA path of the first row, the image with the highest id, whichever URI was
     * picked. If the table is empty, fullImagePath keeps its old value. managedQuery hands the
     * cursor to the activity to close.
     */
    private void setFullImagePath(){
    	String[] projection = { Images.ImageColumns._ID, Images.ImageColumns.DATA};
        Cursor cursor = managedQuery(Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id DESC");
        if (cursor.moveToFirst()) 
        {
            String imageLocation = cursor.getString(cursor.getColumnIndex(Images.ImageColumns.DATA));
            System.out.println("fullImagePath: " + imageLocation);
            ((ApplicationModel) getApplication()).fullImagePath = imageLocation;
        }
    }
	/**
	 * Checks only WRITE_EXTERNAL_STORAGE. When it is missing, the method asks for it together with
	 * CAMERA under code 92 and returns false at once, since the answer arrives asynchronously. A
	 * false result therefore means a prompt is open, not a final denial. Below API 23 it returns
	 * true.
	 */
	public  boolean isStoragePermissionGranted() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {
				Log.v("permisson","Permission is revoked");
				ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 92);
				return false;
			}
		} else { //permission is automatically granted on sdk<23 upon installation
			Log.v("permisson","Permission is granted");
			Toast.makeText(getApplicationContext(), "Image has been Saved", Toast.LENGTH_SHORT).show();
			return true;
		}
	}
	/**
	 * Same pattern, keyed on CAMERA; both helpers share request code 92 and ask for both
	 * permissions.
	 */
	public  boolean isStoragePermissionGrant() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {
				Log.v("permisson","Permission is revoked");
				ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 92);
				return false;
			}
		} else { //permission is automatically granted on sdk<23 upon installation
			Log.v("permisson","Permission is granted");
			Toast.makeText(getApplicationContext(), "Image has been Saved", Toast.LENGTH_SHORT).show();
			return true;
		}
	}

    /**
     * Stores the inverse of the checkbox state under pref_show_welcome_msg with a synchronous
     * commit: ticking saves false and unticking saves true.
     */
    class WelcomeMessageCheckListener implements CompoundButton.OnCheckedChangeListener
	{
    	@Override
    	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			if (isChecked)
			{
	        	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
	            SharedPreferences.Editor editor = pref.edit();
	            editor.putBoolean("pref_show_welcome_msg", false);
	            editor.commit();
				
	        } 
			else
			{
	        	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
	            SharedPreferences.Editor editor = pref.edit();
	            editor.putBoolean("pref_show_welcome_msg", true);
	            editor.commit();
	        } 
			System.out.println("showWelcomePref: " + PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("pref_show_welcome_msg", true));
        }
    }
    
    /**
     * OK handler for the welcome dialog; cancel closes the dialog and would also fire a cancel
     * listener, though this class sets none.
     */
    class DialogCancelListener implements DialogInterface.OnClickListener
	{
    	@Override
    	public void onClick(DialogInterface dialog, int which) 
    	{
    		dialog.cancel();
    	}
    }
}
