/*
 * Runs an editor screen that places a bitmap from Alpha_list's assets as a movable sticker over a
 * background image, and saves the composed frame as a JPEG. The background comes from a drawable
 * strip, the gallery or the camera. Gallery and camera images first pass through a square UCrop
 * step. The sticker bitmap is chosen by the name stored under "alphaname" in TinyDB, mapped to
 * numbers by getnumarraylist. Statics carry shared state: main holds the shown sticker bitmap,
 * Alpha_list.isfrom marks a return from the list screen, and ShareActivity1.path receives the
 * saved file. onCreate reads the extras and loads bitmaps before init(), which places the sticker
 * either at once or by polling until bitmaps is filled.
 */
package cyretix.paradva.typo.alpha;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devsmart.android.ui.HorizontalListView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cyretix.paradva.typo.R;
import cyretix.paradva.typo.Resizable_image;
import cyretix.paradva.typo.ShareActivity1;
import cyretix.paradva.typo.TinyDB;
import cyretix.paradva.typo.sticklib.ImgStick;
import cyretix.paradva.typo.sticklib.Stick;
import cyretix.paradva.typo.sticklib.StickerSeriesView;

import paradva.cyretix.nikads.view.adapter.AdsAdapter;
import paradva.cyretix.nikads.view.handling.Banner;
import paradva.cyretix.nikads.view.handling.Base_am_interstial_new;
import paradva.cyretix.nikads.view.i.InterstialListner;
import paradva.cyretix.nikads.view.model.AdsResponce;
import paradva.cyretix.nikads.view.util.Util;
import paradva.cyretix.nikads.view.util.sliding.SlidingLayer;

public class Alpha_editor extends AppCompatActivity {

    /**
     * Set from the "Frommain" extra. When true, the sticker bitmap is loaded here from Alpha_list
     * assets. When false, init() uses the static main as it already stands.
     */
    Boolean frommain = false;

    /**
     * The returned content Uri is kept in fileUri, so that onActivityResult can pass the captured
     * image to the crop screen under the same Uri.
     */
    public Uri getOutputMediaFileUri(int type) {
        // A MediaStore row, as MainActivity's camera uses: another app may not be given a file Uri.
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
    }

    /**
     * Builds a timestamped path under the public Pictures directory in a subfolder named
     * IMAGE_DIRECTORY_NAME, creating the folder if needed. It returns null when the folder cannot
     * be created or when type is anything other than 1. For type 1 the name follows the pattern
     * IMG_yyyyMMdd_HHmmss.jpg.
     */
    private static File getOutputMediaFile(int type) {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // The stamp resolves only to the second, so two calls within the same second yield the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }
/**
 * Wires the sliding ad panel. Taps on its top or bottom area close the layer if it is open, and
 * its RecyclerView is filled with the apps from Util.getallAdsApps.
 */
public void Sliding_Setup() {
        {
    final  View slidingView =  findViewById(R.id.sliding_nikssads);
    final RelativeLayout lay_top = (RelativeLayout) slidingView.findViewById(R.id.lay_top);
    final SlidingLayer Slide = (SlidingLayer)slidingView.findViewById(R.id.slidingLayer1);
    final  RelativeLayout relativeLayout = (RelativeLayout) slidingView.findViewById(R.id.lay_bottom);
    lay_top.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view found by sliding_nikssads is itself cast to SlidingLayer, so both tap areas
            // open and close that outer view.
            if (((SlidingLayer) slidingView).isOpened()) {
                ((SlidingLayer) slidingView).closeLayer(true);
            }
        }
    });
    relativeLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (((SlidingLayer) slidingView).isOpened()) {
                ((SlidingLayer) slidingView).closeLayer(true);
            }
        }
    });
    RecyclerView rv = (RecyclerView) slidingView.findViewById(R.id.ads_recyler);
    rv.setLayoutManager(new LinearLayoutManager(Alpha_editor.this));
    List<AdsResponce> adsResponceList = Util.getallAdsApps(Alpha_editor.this);
    // With no ad entries the whole panel is hidden and no adapter is attached.
    if (adsResponceList.size() == 0) {
        slidingView.setVisibility(View.GONE);
    } else {
        AdsAdapter rva = new AdsAdapter(Alpha_editor.this, adsResponceList);
        rv.setAdapter(rva);
    }
}

}
    /**
     * Sets up the ad helpers, TinyDB and the extras before init(). The order matters because
     * init() reads frommain and, when it is true, starts polling bitmaps for the sticker image.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha_editor);
        base_am_interstial_new=new Base_am_interstial_new(Alpha_editor.this);
        Sliding_Setup();



        Banner.Admob(Alpha_editor.this, (RelativeLayout) findViewById(R.id.ad_container));

        tinydb=new TinyDB(Alpha_editor.this);
        nums=new ArrayList<>();
        // getExtras() is null when the activity starts without extras; frommain then stays false
        // and the main bitmap is used.
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            frommain= false;

        } else
        {
            frommain= extras.getBoolean("Frommain");

        }
        Log.e("frommain",frommain+":");
        bitmaps=new ArrayList<>();
        alpha_list=new Alpha_list();
        if (frommain) {
            // extras is non-null here, because frommain can only be true after it was read from
            // extras.
            int pos=extras.getInt("pos");
            String str=tinydb.getString("alphaname").toLowerCase(Locale.ROOT);
            // The lowercased name becomes a number list, for example "ab c" gives [1, 2, 0, 3].
            // getBitmapFromAsset is then asked for the range pos to pos+1, and only the first
            // inner list is kept as bitmaps.
            alpha_list.nums=  alpha_list.getnumarraylist(str);
            ArrayList<ArrayList<Bitmap>> pair= alpha_list.getBitmapFromAsset(Alpha_editor.this,Alpha_list.nums,pos,pos+1);
            Log.e("pair",pair.toString());
            bitmaps=pair.get(0);
            Log.e("bitmaps",bitmaps.toString());
        }

        init();
        // Each tap on the item strip reloads the sticker bitmap for that position in the
        // background; see Changebitmap.
        hlistview_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new Changebitmap(position).execute();

                Log.e("position",position+":");
            }
        });

        // Positions follow ImageIds2, the array given to HAdapter. Position 0 opens the gallery, 1
        // opens the camera, and from 2 on the drawable at that index becomes the background; for
        // example, position 4 shows bg3.
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Log.e("position",position+":");
                if (position == 0)
                {

                    opengallary();

                }
                else if (position ==1)
                {
                    // fileUri is assigned before the camera starts, because the result callback
                    // crops from that Uri. Any exception while starting the camera, such as no
                    // activity handling ACTION_IMAGE_CAPTURE, only shows a toast.
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileUri = getOutputMediaFileUri(1);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, CAMERA_REQUEST);
                    } catch (Exception e) {
                        Toast.makeText(Alpha_editor.this, "Error starting camera. Try using a gallery image instead.", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    alpha_edi_mainimage.setImageResource(ImageIds2[position]);

                }


            }
        });
    }

    /**
     * Lets the user pick one image from external media. The chosen Uri returns to onActivityResult
     * under SELECT_PHOTO.
     */
    private void opengallary() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        startActivityForResult(pickPhoto, SELECT_PHOTO);
    }

    /**
     * Sets UCrop to write lossless PNG and keep the bottom controls. Free-style cropping is turned
     * off, so the aspect ratio set by the caller stays fixed.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(100);
        options.setToolbarTitle("Crop Image");
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);

        return uCrop.withOptions(options);
    }



    /**
     * Writes the crop into the cache directory as SampleCropImage plus a counter plus .png. The
     * counter rises on each call, so the first crop is SampleCropImage1.png and the next
     * SampleCropImage2.png. The 1:1 ratio forces a square result, which returns to
     * onActivityResult under UCrop.REQUEST_CROP.
     */
    private void startCropActivity(@NonNull Uri uri) {
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME+numimage;
        destinationFileName += ".png";
        numimage++;
        Log.e("destinationFileName",destinationFileName+":");
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));

        uCrop = advancedConfig(uCrop);
        uCrop.withAspectRatio(1, 1);
        uCrop.start(this);
    }

    /**
     * Shows the message of the error UCrop attached to the result, or a generic toast when there
     * is none.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e("Error Main Activity", "handleCropError: ", cropError);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Unexpected error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the cropped image as the background, then clears the entire cache directory, cropped
     * PNGs included.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Log.e("Image uri",resultUri.toString()+":");
            alpha_edi_mainimage.setImageURI(resultUri);
            deleteCache(this);
        } else {
            Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Any exception from clearing the cache is swallowed, so a failed cleanup never reaches the
     * caller.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {}
    }

    /**
     * Deletes depth-first: each child is removed before its parent, and the walk returns false at
     * the first child that cannot be deleted. A plain file skips the loop and is deleted directly.
     * For cache/a/b.png, it deletes b.png, then a, then the cache directory itself.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        }
        return dir.delete();
    }


    /**
     * Crop results are handled before the switch and return at once. A camera capture with
     * RESULT_OK goes straight to cropping. A gallery pick goes to cropping after an interstitial
     * is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("requestCode",requestCode+":"+resultCode);

        // A crop result carries its output Uri in the intent; a null intent is only logged.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (intent != null)
            {
                handleCropResult(intent);
            }else
                Log.e("yes","yessss:");
            return;
        }
        switch (requestCode) {
            case CAMERA_REQUEST:
                // fileUri was set when the camera was launched, and the crop reads the captured
                // file from there. A cancelled capture leaves nothing to crop.
                if (resultCode == RESULT_OK) {
                    startCropActivity( fileUri);
                }
                break;
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The picked Uri is captured by the listener. Cropping starts whether the
                    // interstitial is closed or fails to show; an install click starts nothing.
                    Uri imageUri = intent.getData();
                    base_am_interstial_new.ShowInterstial(new InterstialListner() {
                        @Override
                        public void onAdCloseClick() {
                            startCropActivity(imageUri);
                        }

                        @Override
                        public void onAdFailedClick() {

                            startCropActivity(imageUri);
                        }

                        @Override
                        public void onAdInstallClick() {

                        }
                    });
                }
                break;
            case  UCrop.REQUEST_CROP:

                if (intent != null)
                {
                    handleCropResult(intent);
                }else
                    Log.e("yes","yessss:");
                break;
        }



        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(intent);
        }
    }

    /**
     * Draws the view as it stands into an ARGB_8888 bitmap of the same size. The view must already
     * be laid out, since Bitmap.createBitmap throws IllegalArgumentException for a zero width or
     * height.
     */
    public  Bitmap viewToBitmap(View view) {


        int height = view.getHeight();
        int width = view.getWidth();

        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    //  Save image in gallary
    private  File getOutputMediaFile() {

        File save_folder = new File(Environment.getExternalStorageDirectory() + "/TextoGraphy");
        if (!save_folder.exists()) {
            if (!save_folder.mkdirs()) {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        File save_file = new File(save_folder.getPath() + File.separator + "MI_" + timeStamp + ".jpg");
        return save_file;
    }

    /**
     * Adds the saved file to the media index. The connection is kept in msConn so that both
     * callbacks can reach it: the scan is requested once the connection is up, and the connection
     * is dropped when the scan completes.
     */
    public  void scanPhoto(final String imageFileName)
    {
        msConn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient()
        {
            @Override
            public void onMediaScannerConnected()
            {
                msConn.scanFile(imageFileName, null);
            }
            @Override
            public void onScanCompleted(String path, Uri uri)
            {
                msConn.disconnect();
            }
        });
        msConn.connect();
    }

    /**
     * Returns the written file, or null when no path could be made or writing failed. The media
     * scan runs only after compress has written the whole image into the stream.
     */
    private  File storeImage(Bitmap bmp)
    {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.d("Yoyo", "Error creating media file, check storage permissions: ");
            return pictureFile;
        }
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            // JPEG, as the .jpg name says and as ShareActivity1 shares it (image/jpeg).
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            scanPhoto(pictureFile.getPath());
        } catch (FileNotFoundException e) {
            Log.d("Yoyo", "File not found: " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.d("Yoyo", "Error accessing file: " + e.getMessage());
            return null;
        }
        return pictureFile;
    }

    FrameLayout frameLayout;
    LinearLayout lin_hori_texto, lin_hori_list;
    Stick textstick;
    StickerSeriesView stickerSeriesView;
    MediaScannerConnection msConn;
    AppCompatImageButton list_dots, tet_bg, tet_list, tet_save;
    /**
     * The bitmap shown as the sticker. When frommain is false, it is read without being set here,
     * so it must hold a bitmap before this activity starts.
     */
    public static Bitmap main;
    Toolbar anim_toolbar;
    HorizontalListView hListView,hlistview_item;
    /**
     * Content Uri that the camera writes into; it is read again when the capture returns.
     */
    private Uri fileUri;
    Uri cameraImageUri;
    /**
     * Suffix for crop file names. It starts at 1 and rises with each crop.
     */
    int numimage=1;
    private static final int CAMERA_REQUEST = 1888;
    private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
    private static final int SELECT_PHOTO = 222;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    Resizable_image alpha_edi_mainimage;
    /**
     * The sticker bitmaps loaded from assets; handler() waits until this list holds exactly one
     * entry.
     */
    ArrayList<Bitmap> bitmaps;
    Alpha_list alpha_list;
    ArrayList<Integer> nums;
    TinyDB tinydb;
/**
 * Entries 0 and 1 are the gallery and camera buttons, and the rest are backgrounds. The hListView
 * click handler depends on this order.
 */
public static final Integer[] ImageIds2 = {R.drawable.button_gallery, R.drawable.button_camera,
        R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4,
        R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9,
        R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, R.drawable.bg15};
    /**
     * Progress overlay shown while a bitmap loads or the image saves. Its empty click listener
     * absorbs taps so the views beneath it do not receive them.
     */
    RelativeLayout progresssss;
    Base_am_interstial_new base_am_interstial_new;
    ImageView texto_listitem, texto_imageitem;
    /**
     * Binds the views and listeners. Tapping either item image, or touching the sticker view,
     * hides both bottom strips. list_dots shows the item strip and text_bg shows the background
     * strip. text_list opens Alpha_list, and text_save starts Saved. The sticker is placed at the
     * end of this method.
     */
    private void init() {
        progresssss=(RelativeLayout)findViewById(R.id.progresssss);
        progresssss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lin_hori_texto = (LinearLayout) findViewById(R.id.lin_hori_texto);
        lin_hori_list = (LinearLayout) findViewById(R.id.lin_hori_list);
        list_dots = (AppCompatImageButton) findViewById(R.id.list_dots);
        tet_bg = (AppCompatImageButton) findViewById(R.id.text_bg);
        tet_list = (AppCompatImageButton) findViewById(R.id.text_list);
        tet_save = (AppCompatImageButton) findViewById(R.id.text_save);

        texto_imageitem = (ImageView)findViewById(R.id.texto_imageitem);
        texto_listitem = (ImageView)findViewById(R.id.texto_listitem);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        texto_listitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin_hori_texto.isShown()) {
                    lin_hori_texto.setVisibility(View.GONE);
                }
                if (lin_hori_list.isShown()) {
                    lin_hori_list.setVisibility(View.GONE);
                }

            }
        });
        texto_imageitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin_hori_texto.isShown()) {
                    lin_hori_texto.setVisibility(View.GONE);
                }
                if (lin_hori_list.isShown()) {
                    lin_hori_list.setVisibility(View.GONE);
                }

            }
        });
        list_dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_hori_list.setVisibility(View.VISIBLE);

            }
        });

        tet_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_hori_texto.setVisibility(View.VISIBLE);
            }
        });

        tet_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag tells onResume, on return from Alpha_list, to replace the sticker with
                // the current main.
                Alpha_list.isfrom = true;
                startActivity(new Intent(Alpha_editor.this, Alpha_list.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        tet_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Saved().execute();



            }
        });

        hlistview_item = (HorizontalListView) findViewById(R.id.hlistview_item);
        // The item strip lists Alpha_main.from; the background strip lists ImageIds2.
        hlistview_item.setAdapter(new HassAdapter(Alpha_editor.this, Alpha_main.from));
        hListView = (HorizontalListView) findViewById(R.id.hlistview);
        hListView.setAdapter(new HAdapter(Alpha_editor.this, ImageIds2));


        alpha_edi_mainimage = (Resizable_image)findViewById(R.id.alpha_edi_mainimage);


        anim_toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        setSupportActionBar(anim_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        anim_toolbar.setTitleTextColor(Color.parseColor("#ffffffff"));


        stickerSeriesView = (StickerSeriesView) findViewById(R.id.process_sticker);
        stickerSeriesView.outsideRadium(14).insideRadium(9).strokeWidth(1);
        // The listener stays registered, so the sticker view's background size is refreshed to its
        // measured size after every layout pass.
        stickerSeriesView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                stickerSeriesView.setBgWidthHeight(stickerSeriesView.getMeasuredWidth(), stickerSeriesView.getMeasuredHeight());
            }
        });

        // With frommain, handler() polls until bitmaps is ready. Otherwise the existing main is
        // placed as the sticker after 40 ms.
        if (frommain) {
            handler();
        }else
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImgStick imgStick = new ImgStick(main);
                    stickerSeriesView.setStick(imgStick);
                }
            }, 40);
        }

        // Deleting the sticker leaves the editor, with the reverse slide animation.
        stickerSeriesView.setOnStickDelListener(new StickerSeriesView.OnStickDelListener() {
            @Override
            public void onStickDel(Stick stick) {
                finish();
                overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
            }
        });
       // Returns false so that the sticker view still receives the touch after the strips are
       // hidden.
       stickerSeriesView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (lin_hori_texto.isShown()) {
                    lin_hori_texto.setVisibility(View.GONE);
                }
                if (lin_hori_list.isShown()) {
                    lin_hori_list.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    /**
     * Checks bitmaps every 40 ms and reposts itself until the list holds exactly one bitmap. That
     * bitmap then becomes main and is placed as the sticker. If the list already holds one bitmap,
     * this takes a single 40 ms wait.
     */
    private void handler() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (bitmaps.size() !=1){
                    handler();
                } else{
                    main=bitmaps.get(0);

                    ImgStick imgStick = new ImgStick(main);
                    stickerSeriesView.setStick(imgStick);
                }
            }
        }, 40/* delay in milliseconds */);
    }

    /**
     * Asks for confirmation before leaving, because the composed image is not saved. "Yes"
     * finishes with the reverse animation; "No" only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Alpha_editor.this, R.style.MyAlertDialogStyle);
        builder.setTitle("Alert!!");
        builder.setMessage("Are You sure Want To exit without Saving Image?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
                overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);

            }
        });
        builder.setNegativeButton("No", null);
        builder.show();
    }

    /**
     * A fresh interstitial helper is made on every resume. After a return from Alpha_list, the
     * flag is cleared so this runs only once per trip. The first stick is removed, and 40 ms later
     * a new ImgStick is built from main, so at least one stick must exist when this runs.
     */
    @Override
    protected void onResume() {
        super.onResume();

        base_am_interstial_new=new Base_am_interstial_new(Alpha_editor.this);

        if (Alpha_list.isfrom)
        {
            Alpha_list.isfrom=false;


            stickerSeriesView.getStickList().remove(0);
            stickerSeriesView.invalidate();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImgStick imgStick = new ImgStick(main);
                    stickerSeriesView.setStick(imgStick);
                }
            }, 40);
        }
    }
/**
 * Maps each character to a number. A space gives 0, 'a' to 'z' give 1 to 26 (c - 96, as 'a' is
 * 97), and every other character is dropped. Callers lowercase the input first, so "Hi!" becomes
 * "hi!" and yields [8, 9].
 */
public ArrayList<Integer> getnumarraylist(String str)
{
    char[] ch = str.toCharArray();
    ArrayList<Integer> nums = new ArrayList<>();
    for (char c : ch)
    {
        if (c == ' ')
        {
            nums.add(0);
        }
        else
        {
            boolean isLowerCase = c <= 'z' & c >= 'a';
            if (isLowerCase){

                nums.add(c - 96);

            }

        }

    }
  return nums;
}

/**
 * Saves the composed image. On the UI thread, it shows the overlay and hides the stick frames. In
 * the background, it renders frameLayout and writes it to a file. Back on the UI thread, a null
 * result shows an error. Otherwise an interstitial is shown, and the editor finishes and opens
 * ShareActivity1 whether the ad is closed or fails.
 */
private  class Saved extends AsyncTask
{


    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        progresssss.setVisibility(View.GONE);
        if (o == null) {
            Toast.makeText(getApplicationContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(getApplicationContext(), "Image has been Saved", Toast.LENGTH_LONG).show();
        base_am_interstial_new.ShowInterstial(new InterstialListner() {
            @Override
            public void onAdCloseClick() {

                finish();
                Intent myIntent = new Intent(Alpha_editor.this, ShareActivity1.class);
                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }

            @Override
            public void onAdFailedClick() {
                finish();
                Intent myIntent = new Intent(Alpha_editor.this, ShareActivity1.class);
                startActivity(myIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }

            @Override
            public void onAdInstallClick() {

            }
        });
    }

    @Override
    protected void onPreExecute() {
        progresssss.setVisibility(View.VISIBLE);
        // Every stick's frame is hidden before capture; onPreExecute runs before doInBackground,
        // so view.draw there renders the sticks without their frames.
        for (int i=0;i<stickerSeriesView.getStickList().size();i++)
        {
           stickerSeriesView.getStickList().get(i).isHideFrame=true;
        }
        stickerSeriesView.invalidate();
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground( Object[] params) {

       Bitmap bitmap = viewToBitmap(frameLayout);
       File file = storeImage(bitmap);
       // ShareActivity1 reads this path after the save finishes; null means the save failed.
       if (file != null) {
           ShareActivity1.path = file.getPath();
       }

        return file;
    }
}

    /**
     * Background strip adapter over drawable ids. It inflates a fresh row for each call and sets
     * that row's image to items[position]; getItem and getItemId both return the position.
     */
    private class HAdapter extends BaseAdapter {


        Context context;
        Integer[] items;

        public HAdapter(Context context, Integer[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.ite_texto_list, parent, false);

            ImageView imageView = (ImageView) view.findViewById(R.id.texto_imageitem);

            imageView.setImageResource(items[position]);



            return view;
        }
    }

    /**
     * Same row layout as HAdapter, here over Alpha_main.from. Taps on these rows are handled in
     * onCreate through Changebitmap.
     */
    private class HassAdapter extends BaseAdapter {


        Context context;
        Integer[] items;

        public HassAdapter(Context context, Integer[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.ite_texto_list, parent, false);

            ImageView imageView = (ImageView) view.findViewById(R.id.texto_imageitem);

            imageView.setImageResource(items[position]);
            return view;
        }
    }

/**
 * Reloads the sticker for the tapped item position. The background step replaces bitmaps from
 * assets. The UI step swaps the stick and main, and hides the overlay.
 */
private class Changebitmap extends AsyncTask
{

int pos;

    public Changebitmap(int pos) {
        this.pos = pos;
    }

    @Override
protected void onPreExecute() {
    progresssss.setVisibility(View.VISIBLE);
    super.onPreExecute();
}

    @Override
    protected Object doInBackground(Object[] params) {

    // The name is read and converted again on each tap, so a newer "alphaname" in TinyDB takes
    // effect here.
    String str = tinydb.getString("alphaname").toLowerCase(Locale.ROOT);
    Log.e("str",str+":");

        nums=   getnumarraylist(str);
        Log.e("str",str+":"+nums+":"+pos);

        ArrayList<ArrayList<Bitmap>> pair=alpha_list.getBitmapFromAsset(Alpha_editor.this,nums,pos,pos+1);
        Log.e("pair",pair.toString());
        // The old list is emptied before the field is pointed at the first inner list of the new
        // result.
        bitmaps.clear();
        bitmaps=pair.get(0);
                return null;
    }

    @Override
    protected void onPostExecute(Object o) {

        // The stick at index 0 is removed before the new one is added, so only one image stick is
        // shown at a time.
        stickerSeriesView.getStickList().remove(0);
        stickerSeriesView.invalidate();
        // The bitmap main points to is recycled here on the UI thread, once the stick that drew it
        // is gone, and before main is reassigned.
        if(main !=null && !main .isRecycled())
        {
            main.recycle();
            main = null;
            // A request for garbage collection after the recycle; the runtime may ignore it.
            System.gc();
        }
        // The new main is the first bitmap loaded for pos, and it is wrapped in a new stick.
        main=(bitmaps.get(0));

        ImgStick imgStick = new ImgStick(main);
        stickerSeriesView.setStick(imgStick);
        progresssss.setVisibility(View.GONE);


        super.onPostExecute(o);
    }
}

}
