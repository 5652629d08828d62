/*
 * Turns the image chosen in the application model into a typographic picture: words drawn in
 * colours sampled from a pencil-sketch version of the image. onPreExecute finds the views, shows a
 * progress dialog and reads the EXIF orientation into my_rotate. doInBackground decodes and
 * sketches the image, then makes repeated passes over a blank bitmap, each with a smaller font,
 * placing a word wherever the area under it is still empty and the sketch colours there vary
 * little. The result goes to ApplicationModel.finaltypowithout. onPostExecute shows the sketched
 * original, reports any error, closes the dialog and calls the listener.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The String parameters given to execute are never read; the Boolean result is true only when the
 * drawing loop finishes without a missing word list or a thrown error.
 */
public class Advancetask extends AsyncTask<String, Void, Boolean> {
	
	private final Activity m_activity;
	private ProgressDialog m_dialog;
	/**
	 * Set only by doInBackground on failure; onPostExecute shows it as a toast when it is not
	 * null.
	 */
	private String m_error;
	/**
	 * Canvas target for the words; every pixel starts at zero, which is how the scan recognises
	 * space that is still free.
	 */
	private Bitmap m_newBitmap;
	/**
	 * Starts as the application's targetScale and may be lowered in steps of 100 by decodeUri when
	 * free memory is short; the lowered value stays for later decodes by the same task.
	 */
	private int m_targetSize;
	PostTaskListener postTaskListener;
	private final String tag = "Events";
	Bitmap finals;
	ImageView main,orignal;
	static final int FLIP_VERTICAL = 1;
	static final int FLIP_HORIZONTAL = 2;
	FrameLayout blending_hint_layout;
	/**
	 * Clockwise degrees from EXIF, set on the UI thread in onPreExecute and read later by
	 * doInBackground and onPostExecute.
	 */
	int my_rotate;
	// Listeners
	private final Runnable updateDialogMessageAtMidpoint = new MidpointMessageUpdater();
	private final Runnable updateDialogMessageAtEndpoint = new EndpointMessageUpdater();
	PhotoViewAttacher mAttacher;
	
	/**
	 * The listener is called at the end of onPostExecute, whether the task succeeded or not.
	 */
	public Advancetask(Activity activity, PostTaskListener postTaskListener) {
		this.postTaskListener = postTaskListener;
		m_activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();


		// findViewById returns null for an id that is not in the activity's layout, and
		// onPostExecute uses all three views without a null check.
		main = (ImageView)m_activity.findViewById(R.id.preview);
		orignal = (ImageView)m_activity.findViewById(R.id.orignalimage);
		blending_hint_layout=(FrameLayout)m_activity.findViewById(R.id.blending_hint_layout);
		// Progress dialog
		m_dialog = new ProgressDialog(m_activity);
		m_dialog.setCancelable(false);
		m_dialog.setMessage("Rendering...");
		m_dialog.setTitle("Making magic");
		m_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_dialog.setProgress(0);
		m_dialog.show();
		
		System.out.println("PRE-EXECUTE - fullImagePath:" + ((ApplicationModel)m_activity.getApplication()).fullImagePath);
		Log.e("freemem", "Free memory: " + Runtime.getRuntime().freeMemory());

		try {
			ExifInterface exif = new ExifInterface(((ApplicationModel) m_activity.getApplication()).selectedImageUri.getPath());
			// Maps EXIF orientation to clockwise degrees. The mirrored values and a missing tag (0)
			// give no rotation. If reading fails,
			// my_rotate keeps its previous value, 0 on a new task.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			switch (orientation) {
				case ExifInterface.ORIENTATION_NORMAL:
					Log.e("norm", "norm");
					my_rotate = 0;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					Log.e("270", "270");
					my_rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					Log.e("90", "90");
					my_rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					Log.e("180", "180");
					my_rotate = 180;
					break;
				default:
					Log.e("norm1", "norm1");
					my_rotate = 0;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

    /**
     * Returns a new bitmap; with filtering on, a 90 or 270 degree turn swaps the sides, so 400x300
     * becomes 300x400.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle)
    {
          Matrix matrix = new Matrix();
          matrix.postRotate(angle);
          return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

	/**
	 * Only asks the runtime for finalization and collection before large allocations; nothing
	 * guarantees memory is freed.
	 */
	public void freeMemory() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc(); 
	}
	@Override
	protected void onPostExecute(Boolean result) {
		// Show the image
		Log.e(tag, "Showing image!...");
		try {

			// Decodes the image again here and applies only the EXIF turn. If decoding throws
			// IOException the catch is empty, so the preview keeps its old image and the rest
			// still runs.
			Bitmap original_ = decodeUri(((ApplicationModel) m_activity
					.getApplication()).selectedImageUri);

			Log.e("Rotationscimageeditor",
					ApplicationModel.rotationscale + ":flip_hori:"
							+ ApplicationModel.flip_hori + ":flip_verti:"
							+ ApplicationModel.flip_verti);
			original_ = rotateImage(original_, my_rotate);

			// Clears the temporary rotation and flip values held in the application model.
			ApplicationModel.rotationscale_temp = 0;
			ApplicationModel.flip_hori_temp = false;
			ApplicationModel.flip_verti_temp = false;

			orignal.setImageBitmap(ImageFilters.pencilSketch(ImageUtils.squareChannels(original_)));

			Log.e("Orignal image",original_.getHeight()+":"+original_.getWidth());


		} catch (IOException e) {

		}
		Log.e("freemem", "Free memory: " + Runtime.getRuntime().freeMemory());
		ApplicationModel application=(ApplicationModel)m_activity.getApplication();

		Log.e(tag, "Showing image!..." + ApplicationModel.newBitmap);

		Sketch_activity.typoopici=60;
		Log.e(tag, "Showing image........"
		);

		// Because the flag is cleared here, the blending hint is shown after the first run only.
		if (ApplicationModel.first) {
			ApplicationModel.first = false;
			blending_hint_layout.setVisibility(View.VISIBLE);
		}
		Log.e("freemem", "Free memory: " + Runtime.getRuntime().freeMemory());

		if (m_error != null) {
			Toast.makeText(m_activity.getBaseContext(), m_error,
					Toast.LENGTH_SHORT).show();
		} else {
			cancel(true);
		}

		// The dialog is dismissed and set to null; the listener is called after this in every
		// case.
		try {
			if (m_dialog.isShowing()) {
				m_dialog.dismiss();
				m_dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		postTaskListener.onPostTask();
	}
	/**
	 * Same transform as RotateBitmap; an angle of 0 still returns a newly built bitmap.
	 */
	public static Bitmap rotateImage(Bitmap src, float degree) {
		// create new matrix object  
		Matrix matrix = new Matrix();
		// setup rotation degree  
		matrix.postRotate(degree);
		// return new bitmap rotated using matrix
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);  

	}
	
	class EndpointMessageUpdater implements Runnable {
		@Override
		public void run() {
			m_dialog.setMessage("Finalizing...");
		}
	}

	class MidpointMessageUpdater implements Runnable {
		@Override
		public void run() {
			m_dialog.setMessage("Almost there...");
		}
		
	}

	
	@Override
	protected Boolean doInBackground(String... params) {
		System.out.println("ImageProcessTask started!");
		freeMemory();
		try {
			m_targetSize = ((ApplicationModel) m_activity.getApplication())
					.targetScale;

			System.out.println("Creating and scaling down bitmap.");
			Bitmap origBitmap;
			// Both branches decode the same URI, but only the else branch applies the EXIF turn
			// from my_rotate.
			if (ApplicationModel.checkfrom) {
				origBitmap = decodeUri(((ApplicationModel) m_activity
						.getApplication()).selectedImageUri);
				Log.e("inside", "in");
			} else {
				Log.e("out", "out");


				origBitmap = decodeUri(((ApplicationModel) m_activity
						.getApplication()).selectedImageUri);
				origBitmap = rotateImage(origBitmap, my_rotate);

				Log.e("Rotationscimageeditor",
						ApplicationModel.rotationscale + ":flip_hori:"
								+ ApplicationModel.flip_hori + ":flip_verti:"
								+ ApplicationModel.flip_verti);
			}
			// The sketch is the colour source for every word; from here on orig is all that is
			// read from it.
			origBitmap=	ImageFilters.pencilSketch(ImageUtils.squareChannels(origBitmap));


			int origBitmapWidth = origBitmap.getWidth();
			int origBitmapHeight = origBitmap.getHeight();

			Bitmap.Config bitmapConfig = origBitmap.getConfig();

			System.out.println("Free memory: "
					+ Runtime.getRuntime().freeMemory());
			System.out.println("Allocating memory for pixel array size: "
					+ origBitmapWidth * origBitmapHeight);
			// Pixels in row-major order: index = y * width + x, so for width 800 the pixel at x
			// 10, y 2 is index 1610.
			int orig[] = new int[origBitmapWidth * origBitmapHeight];

			System.out.println("Extracting pixels from origBitmap");

			origBitmap.getPixels(orig, 0, origBitmapWidth, 0, 0,
					origBitmapWidth, origBitmapHeight);

			System.out.println("origBitmap.recycle()");
			// Safe to recycle because the pixels were already copied into orig and the bitmap is
			// not touched again.
			origBitmap.recycle();

			System.out.println("Creating new bitmap.");
			freeMemory();
			// Same size and config as the sketch, so an index into orig and into currentImageState
			// refers to the same pixel.
			m_newBitmap = Bitmap.createBitmap(origBitmapWidth,
					origBitmapHeight, bitmapConfig);

			int imageWidth = m_newBitmap.getWidth();
			int imageHeight = m_newBitmap.getHeight();
			System.out.println("imageWidth: " + imageWidth + ", imageHeight: "
					+ imageHeight);
			Canvas canvas = new Canvas(m_newBitmap);
			float currentFontSize = ((ApplicationModel) m_activity
					.getApplication()).startingTextSize;
			float startingFontSize = currentFontSize;
			int[] currentImageState = new int[m_newBitmap.getHeight()
					* m_newBitmap.getWidth()];
			// Only a null list is caught here; an empty wordList or fontList makes words[0] or
			// get(0) throw, which ends in the generic error below.
			if (((ApplicationModel) m_activity.getApplication()).wordList == null) {
				m_error = "Please restart Typography.";
				return false;
			}
			String[] words = ((ApplicationModel) m_activity.getApplication()).wordList
					.toArray(new String[((ApplicationModel) m_activity
							.getApplication()).wordList.size()]);

			Log.e("words", Arrays.toString(words));
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

			p.setTypeface(Typeface.createFromAsset(m_activity.getAssets(),
					((ApplicationModel) m_activity.getApplication()).fontList
							.get(0)));
			p.setTextSize(currentFontSize);
			Rect bounds = new Rect();
			// The first brush is the text bounds of the first word at the starting size.
			p.getTextBounds(words[0], 0, words[0].length(), bounds);
			Log.i(tag, "Rect height: " + bounds.height() + ", Rect width: "
					+ bounds.width());
			int brushWidth = bounds.width();
			int brushHeight = bounds.height();

			int currentWordIndex = 0;
			int currentFontIndex = 0;
			int positionY, positionX;

			// Each pass covers the whole image at one font size; passes stop once the size is no
			// longer positive.
			while (brushWidth > 0 && currentFontSize > 0) {
				// Progress grows as the font shrinks: starting at 60 with size 24 gives 100 - 40 =
				// 60, which switches to the midpoint message.
				int percentage = 100
						- (int) (100 * currentFontSize / startingFontSize);
				Log.e("brushWidth", brushWidth + ":" + currentFontSize);
				m_dialog.setProgress(percentage);
				if (percentage >= 60 && percentage < 90) {

					m_activity.runOnUiThread(updateDialogMessageAtMidpoint);

				} else if (percentage >= 90) {

					m_activity.runOnUiThread(updateDialogMessageAtEndpoint);

				}

				// The snapshot is taken once per pass, so words drawn earlier in the same pass are
				// not in it.
				m_newBitmap
						.getPixels(currentImageState, 0,
								m_newBitmap.getWidth(), 0, 0,
								m_newBitmap.getWidth(),
								m_newBitmap.getHeight());

				positionY = 0; // Starting of height of the image
				while (positionY < imageHeight) {

					positionX = 0; // Starting of width of the image
					while (positionX < imageWidth) {

						int rIndex = 0, gIndex = 0, bIndex = 0;
						boolean hadTextPixel = false;
						int startIndex;
						int maxRIndex = 0;
						int maxGIndex = 0;
						int maxBIndex = 0;
						int minRIndex = 255;
						int minGIndex = 255;
						int minBIndex = 255;
						// Scan the area under the brush; stop if text was already drawn there
						for (startIndex = positionY; startIndex < positionY
								+ brushHeight && startIndex < imageHeight; startIndex++) {
							int indexX = positionX;
							while (indexX < positionX + brushWidth
									&& indexX < imageWidth) {
								int index = startIndex * imageWidth + indexX;

								// A pixel counts as free when r + g + b is zero in the snapshot,
								// so a word drawn in pure black (0,0,0) looks free again in later
								// passes.
								if (Color.red(currentImageState[index])
										+ Color.green(currentImageState[index])
										+ Color.blue(currentImageState[index]) <= 0) {
									rIndex = Color.red(orig[index]);
									bIndex = Color.blue(orig[index]);
									gIndex = Color.green(orig[index]);

									if (rIndex < minRIndex)
										minRIndex = rIndex;
									if (gIndex < minGIndex)
										minGIndex = gIndex;
									if (bIndex < minBIndex)
										minBIndex = bIndex;

									if (rIndex > maxRIndex)
										maxRIndex = rIndex;
									if (gIndex > maxGIndex)
										maxGIndex = gIndex;
									if (bIndex > maxBIndex)
										maxBIndex = bIndex;
								} else {
									hadTextPixel = true;
									break;
								}
								indexX++;
							}
							if (hadTextPixel)
								break;
						}
						// A word is drawn only if no pixel under it is taken and each channel's
						// range (max minus min) is below avgColorThreshold; one channel at or over
						// the threshold leaves the spot empty.
						if (!hadTextPixel
								&& maxRIndex - minRIndex < ((ApplicationModel) m_activity
										.getApplication()).avgColorThreshold
								&& maxGIndex - minGIndex < ((ApplicationModel) m_activity
										.getApplication()).avgColorThreshold
								&& maxBIndex - minBIndex < ((ApplicationModel) m_activity
										.getApplication()).avgColorThreshold) {
							// Each channel is the midpoint of its range plus brightness, clamped
							// to 0..255. For red 100..120 with brightness 20 the result is 130;
							// with brightness 200 it would be 310, clamped to 255.
							rIndex = (maxRIndex + minRIndex) / 2
									+ ((ApplicationModel) m_activity
											.getApplication()).brightness;
							gIndex = (maxGIndex + minGIndex) / 2
									+ ((ApplicationModel) m_activity
											.getApplication()).brightness;
							bIndex = (maxBIndex + minBIndex) / 2
									+ ((ApplicationModel) m_activity
											.getApplication()).brightness;

							if (rIndex > 255)
								rIndex = 255;
							else if (rIndex < 0)
								rIndex = 0;

							if (gIndex > 255)
								gIndex = 255;
							else if (gIndex < 0)
								gIndex = 0;

							if (bIndex > 255)
								bIndex = 255;
							else if (bIndex < 0)
								bIndex = 0;

							p.setColor(Color.rgb(rIndex, gIndex, bIndex));
							// drawText takes the baseline, so the text sits with its baseline on
							// the bottom edge of the scanned box.
							canvas.drawText(words[currentWordIndex], positionX,
									(positionY + brushHeight), p);
							// Words are used in a cycle. The bounds are measured for the next word
							// now so the next spot is checked at that word's size.
							currentWordIndex++;
							if (currentWordIndex == words.length)
								currentWordIndex = 0;
							p.getTextBounds(words[currentWordIndex], 0,
									words[currentWordIndex].length(), bounds);
							brushWidth = bounds.width();
							brushHeight = bounds.height();
						}
						// Steps by the word width plus the font size as a gap, so width 80 at size
						// 20 moves 100 pixels; a rejected spot steps the same way.
						positionX += (int) (brushWidth + currentFontSize);
					}
					// Rows step by the brush height plus a fifth of the size: height 15 at size 20
					// moves 19.
					positionY += (int) (brushHeight + currentFontSize / 5.0);
				}

				// Shrink schedule from 40: 34, 28, 22, 16, 10, 4, 2, 1, 0.5, then 0.5 - 10 = -9.5,
				// which fails the loop test after the pass at 0.5.
				if (currentFontSize - 10 >= 0) {
					currentFontSize = currentFontSize - 6;

				} else if (currentFontSize - 6 >= 0) {
					currentFontSize = currentFontSize - 4;
				} else if (currentFontSize - 4 >= 0) {
					currentFontSize = currentFontSize - 2;
				} else if (currentFontSize - 2 >= 0) {
					currentFontSize = currentFontSize - 1;
				} else if (currentFontSize - 1 >= 0) {
					currentFontSize = (float) (currentFontSize - 0.5);
				} else {
					// Drops below zero, which ends the loop
					currentFontSize = currentFontSize - 10;
				}

				// On the last pass this sets a negative size, but the loop ends before that size
				// is used to draw.
				p.setTextSize(currentFontSize);
				p.getTextBounds(words[currentWordIndex], 0,
						words[currentWordIndex].length(), bounds);
				// Each pass moves to the next font in fontList. After the last font the index
				// wraps to 0 and the first font is used again.
				if (((ApplicationModel) m_activity.getApplication()).fontList
						.size() > 0) {
					currentFontIndex++;
					if (((ApplicationModel) m_activity.getApplication()).fontList
							.size() > currentFontIndex) {
						p.setTypeface(Typeface.createFromAsset(m_activity
								.getAssets(),
								((ApplicationModel) m_activity
										.getApplication()).fontList
										.get(currentFontIndex)));
					} else {
						currentFontIndex = 0;
						p.setTypeface(Typeface.createFromAsset(m_activity
								.getAssets(),
								((ApplicationModel) m_activity
										.getApplication()).fontList.get(0)));
					}
				}
				// The next pass starts with the bounds of the current word at the new size and
				// font.
				brushWidth = bounds.width();
				brushHeight = bounds.height();
			}

			// The finished bitmap is handed over through this static field, not through the task's
			// result.
			ApplicationModel.finaltypowithout = m_newBitmap;
			Log.e("While Loop is Complete", "While Loop is Complete");

			return true;
		} catch (Throwable e) {
			m_error = "Sorry, an error occurred. Please Change Your Image!!";
			Log.e("tag", m_error + e, e);
			return false;
		}
	}

	// filter blender functions
	private static GPUImageFilter createBlendFilter(Context c, Class<? extends GPUImageTwoInputFilter> filterClass) {
		// newInstance needs an accessible constructor with no arguments. The opacity percentage
		// becomes an alpha by integer division: 50 gives 12750 / 100 = 127. Any failure returns
		// null.
		try {
			GPUImageTwoInputFilter filter = filterClass
					.newInstance();

			int alpha = ApplicationModel.opicity * 255 / 100;
			Log.e("opicityin pro", alpha + "");
			filter.setBitmap(makeTransparent(BitmapFactory.decodeResource(
					c.getResources(), ApplicationModel.overlay), alpha));
			return filter;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Holder for the outputs of updateHSV; only bitmapDest is filled there.
	 */
	class GroupBitmap {
		Bitmap bitmapDest;
		Bitmap bitmapHue;
		Bitmap bitmapSat;
		Bitmap bitmapVal;

	}

	/**
	 * hueprogress 256 means no shift, 384 shifts by +180 degrees and 0 by -360. satVal is always
	 * 0, so saturation and value are only clamped.
	 */
	public GroupBitmap updateHSV(Bitmap src) {
		float hueVal = (ApplicationModel.hueprogress - 256) * 360.0f / 256;
		float satVal = 0 / 256.0f;

		GroupBitmap group = new GroupBitmap();


		int width = src.getWidth();
		int height = src.getHeight();

		// color information
		float[] hsv = new float[3];
		int[] pixels = new int[width * height];
		int[] destPixels = new int[width * height];
		int[] hueDestPixels = new int[width * height];
		int[] satDestPixels = new int[width * height];
		int[] valDestPixels = new int[width * height];

		src.getPixels(pixels, 0, width, 0, 0, width, height);

		int pixel = 0;
		// iteration through pixels
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				// Convert to HSV
				Color.colorToHSV(pixels[pixel], hsv);

				// increase Hue
				hsv[0] = hsv[0] + hueVal;
				// Hue is clamped rather than wrapped, so 300 + 90 gives 360, not 30.
				if (hsv[0] < 0.0f)
					hsv[0] = 0.0f;
				else if (hsv[0] > 360.0f)
					hsv[0] = 360.0f;

				// increase Saturation
				hsv[1] = hsv[1] + satVal;
				if (hsv[1] < 0.0f)
					hsv[1] = 0.0f;
				else if (hsv[1] > 1.0f)
					hsv[1] = 1.0f;

				// Intensity
				hsv[2] = hsv[2] + satVal;
				if (hsv[2] < 0.0f)
					hsv[2] = 0.0f;
				else if (hsv[2] > 1.0f)
					hsv[2] = 1.0f;

				hueDestPixels[pixel] = Color.rgb((int) (255*hsv[0]/360), 0, 0);
				satDestPixels[pixel] = Color.rgb(0, (int) (255*hsv[1]), 0);
				valDestPixels[pixel] = Color.rgb(0, 0, (int) (255*hsv[2]));

				destPixels[pixel] = Color.HSVToColor(hsv);

				// increment pixel index
				pixel++;
			}
		}

		// A bitmap with no known config is rebuilt as RGB_565.
		Bitmap.Config bitmapConfig = src.getConfig();
		// set default bitmap config if none
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.RGB_565;
		}
		group.bitmapDest = Bitmap.createBitmap(destPixels, width, height,
				bitmapConfig);

		return group;
	}

	/**
	 * Only FLIP_VERTICAL and FLIP_HORIZONTAL are handled; any other type returns null.
	 * createBitmap shifts the mirrored result back to the origin.
	 */
	public static Bitmap flip(Bitmap src, int type) {
		// create new matrix for transformation
		Matrix matrix = new Matrix();

		// if vertical
		if (type == FLIP_VERTICAL) {
			// y = y * -1
			matrix.preScale(1.0f, -1.0f);
		}
		// if horizonal
		else if (type == FLIP_HORIZONTAL) {
			// x = x * -1
			matrix.preScale(-1.0f, 1.0f);
			// unknown type
		} else {
			return null;
		}

		// return transformed image
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	/**
	 * value is an alpha from 0 to 255 that scales the source alpha: 255 keeps the image, 0 makes
	 * it fully transparent.
	 */
	public static Bitmap makeTransparent(Bitmap image, int value) {
		Bitmap target = Bitmap.createBitmap(image.getWidth(), image.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawARGB(0, 0, 0, 0);
		Paint paint = new Paint();
		paint.setAlpha(value);
		canvas.drawBitmap(image, 0, 0, paint);
		return target;
	}

	private Bitmap decodeFile(File f) {
		try {

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first decode reads only the size. The scale doubles while both halved sides are
			// at least 1000: 4000x3000 gives scale 2 and a 2000x1500 result. A missing file
			// returns null.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);
			Log.e("freeMemory", Runtime.getRuntime().freeMemory() + ":");
			int scale = 1;
			while (o.outWidth / scale / 2 >= 1000 && o.outHeight / scale / 2 >= 1000) {
				Log.e("o.outWidth / scale / 2", o.outWidth / scale / 2 + ":");

				scale *= 2;

			}
			Log.e("scale", scale + ":");
			// Decode bitmap with inSampleSize set
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory
					.decodeStream(new FileInputStream(f), null, o2);
		} catch (FileNotFoundException e) {
		}
		return null;
	}	

	// Decodes image and scales it to reduce memory consumption
	public Bitmap decodeUri(Uri selectedImage) throws IOException {

		// Decode image size
		System.out.println("sampling image");
		System.out.println("Calling decodeStream on: "
				+ selectedImage.toString());

		// A first pass reads only the size. The method then fits m_targetSize to the free memory,
		// picks a power-of-two sample size, and decodes again with it.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = m_activity.getContentResolver().openInputStream(selectedImage)) {
			BitmapFactory.decodeStream(in, null, o);
		}

		int width_tmp, height_tmp;

		width_tmp = o.outWidth;
		height_tmp = o.outHeight;

		System.out.println("o.outWidth: " + o.outWidth + ", o.outHeight: "
				+ o.outHeight);

		long freeMem = Runtime.getRuntime().freeMemory();

		// cap at 4 MB
		if (freeMem / 1000000 > 4) {
			freeMem = 4000000;
		}
		// Find the correct scale value. It should be the power of 2.
		long totalTargetSize = (m_targetSize * m_targetSize) * 4;

		long totalCurrentImageSize = (o.outWidth * o.outHeight) * 4;

		Log.e("free***********", freeMem + ":");
		while (true) {
			System.out.println("totalTargetSize: " + totalTargetSize
					+ ", totalCurrentImageSize: " + totalCurrentImageSize
					+ ", freeMemory: " + freeMem);

			// Lowers the target by 100 until its bytes fit in the free memory plus 100,000. With
			// 4,000,000 free, 1200 (5,760,000) and 1100 (4,840,000) are too big; 1000 (4,000,000)
			// fits.
			if (totalTargetSize > (freeMem + 100000)) { // reduce m_targetSize
				m_targetSize = m_targetSize - 100;
				totalTargetSize = (m_targetSize * m_targetSize) * 4;
				System.out.println("target size too large.  reducing...");
			} else {
				break;
			}
		}

		int scale = 1;
		Log.e("m_targetSize", m_targetSize + ":");

		// width_tmp is halved before each test, so the test looks one step ahead. For 4000x3000,
		// target 1000 and 4,000,000 free: 2000/1500 fails and gives 12,000,000 bytes; 1000/750 is
		// not under the byte limit; 500 passes with 3,000,000 bytes, so scale is 4.
		while (true) {
			width_tmp /= 2;
			if ((width_tmp < m_targetSize || height_tmp / 2 < m_targetSize)
					&& totalCurrentImageSize < freeMem) {
				break;
			}
			System.out.println("total current image size too large.  scaling down...");

			height_tmp /= 2;
			scale *= 2;
			totalCurrentImageSize = (width_tmp * height_tmp) * 4;

			System.out.println("scale: " + scale + ", width_tmp: "
					+ width_tmp + ", height_tmp: " + height_tmp);
		}
		Log.e("scale", scale + ":");
		System.out.println("breaking...");

		// Decode with inSampleSize
		System.out.println("Calling decodeStream again, setting scaling options");
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		o2.inJustDecodeBounds = false;

		Bitmap origBitmap;
		try (InputStream in = m_activity.getContentResolver().openInputStream(selectedImage)) {
			origBitmap = BitmapFactory.decodeStream(in, null, o2);
		}

		System.out.println("o2.outWidth: " + o2.outWidth + ", o2.outHeight: "
				+ o2.outHeight);

		System.out.println("image decoded");

		// The application's rotation is applied here as well, on top of any EXIF turn that callers
		// add with my_rotate.
		if (((ApplicationModel) m_activity.getApplication()).rotation == 0) {
			return origBitmap; // no need to rotate
		} else {
			System.out.println("Rotating image!");
			Matrix matrix = new Matrix();
			matrix.preRotate(((ApplicationModel) m_activity.getApplication()).rotation);

			return Bitmap.createBitmap(origBitmap, 0, 0,
					origBitmap.getWidth(), origBitmap.getHeight(), matrix, true);
		}
	}

}
