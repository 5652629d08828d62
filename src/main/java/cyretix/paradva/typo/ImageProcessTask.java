/*
 * Turns the selected photo into a typographic "brush" bitmap by tiling its words over the image
 * again and again at shrinking text sizes. Each word is coloured with the midpoint colour of a
 * near-uniform patch of the photo behind it. onPreExecute finds the views, shows a progress dialog
 * and reads the EXIF orientation into my_rotate. doInBackground decodes the image through
 * decodeUri, fills m_newBitmap and publishes it as ApplicationModel.finaltypowithout.
 * onPostExecute shows the rotated and flipped photo, dismisses the dialog and notifies the
 * PostTaskListener. Settings and results pass through ApplicationModel's application and static
 * fields.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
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
 * The String parameters are never read. The Boolean result is true only when the placement loop
 * finishes.
 */
public class ImageProcessTask extends AsyncTask<String, Void, Boolean> {
	FrameLayout blending_hint_layout;
	ImageView main;
	ImageView orignal;
	private String m_error;
	/**
	 * Degrees taken from the EXIF orientation (0, 90, 180 or 270). It stays 0 when the EXIF read
	 * fails, and both doInBackground and onPostExecute rotate by it.
	 */
	int my_rotate;
	PhotoViewAttacher mAttacher;
	PostTaskListener postTaskListener;
	/**
	 * The brush canvas. Pixels where no word has been drawn keep RGB 0, which the placement loop
	 * treats as free space.
	 */
	private Bitmap m_newBitmap;
	private final Activity m_activity;
	private ProgressDialog m_dialog;
	/**
	 * Copied from targetScale in doInBackground before decodeUri runs, because decodeUri sizes the
	 * image against it and may lower it by steps of 100.
	 */
	private int m_targetSize;
	private final String tag = "Events";
	Bitmap finals;
	/**
	 * Selectors passed to flip; any other value makes flip return null.
	 */
	static final int FLIP_VERTICAL = 1;
	static final int FLIP_HORIZONTAL = 2;

	public ImageProcessTask(Activity activity, PostTaskListener listener) {
		postTaskListener = listener;
		m_activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		main = (ImageView) m_activity.findViewById(R.id.preview);
		orignal = (ImageView) m_activity
				.findViewById(R.id.orignalimage);
		blending_hint_layout = (FrameLayout) m_activity
				.findViewById(R.id.blending_hint_layout);

		m_dialog = new ProgressDialog(m_activity);
		m_dialog.setCancelable(false);
		m_dialog.setMessage("Rendering...");
		m_dialog.setTitle("Making magic");
		m_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_dialog.setProgress(0);
		m_dialog.show();

		System.out.println("PRE-EXECUTE - fullImagePath:"
				+ ((ApplicationModel) m_activity.getApplication()).fullImagePath);
		Log.e("freemem", "Free memory: " + Runtime.getRuntime().freeMemory());

		// The URI path is used as a file path. On IOException, my_rotate keeps its previous value,
		// which is 0 on a fresh task.
		try {
			ExifInterface exifInterface = new ExifInterface(
					((ApplicationModel) m_activity.getApplication()).selectedImageUri
							.getPath());
			int rotation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 0);

			// Only the four plain rotation tags give a non-zero angle. Mirrored, transposed or
			// missing orientations all fall to 0.
			switch (rotation) {
			case ExifInterface.ORIENTATION_NORMAL:
				Log.e("norm", "norm");
				my_rotate = 0;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				Log.e("90", "90");
				my_rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				Log.e("180", "180");
				my_rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				Log.e("270", "270");
				my_rotate = 270;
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
	 * Builds a new, filtered bitmap through a rotation matrix and leaves the source untouched. At
	 * 90 or 270 degrees the sides swap, so a 400x300 source gives 300x400.
	 */
	public static Bitmap rotateImage(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	public static Bitmap RotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	/**
	 * Asks the VM to finalize and collect before the large pixel allocations, as a hint only.
	 */
	public void freeMemory() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * Posted through runOnUiThread because doInBackground changes the dialog text off the UI
	 * thread.
	 */
	private final Runnable updateDialogMessageAtMidpoint = new Runnable() {
		@Override
		public void run() {
			m_dialog.setMessage("Almost there...");
		}
	};

	private final Runnable updateDialogMessageAtEndpoint = new Runnable() {
		@Override
		public void run() {
			m_dialog.setMessage("Finalizing...");
		}
	};

	/**
	 * Decodes the photo again and applies, in order, the EXIF angle, the user angle rotationscale,
	 * the horizontal flip and then the vertical flip. An IOException skips showing the photo but
	 * still finishes the dialog and the callback.
	 */
	@Override
	protected void onPostExecute(Boolean success) {
		Log.e(tag, "Showing image!...");

		try {
			Bitmap bitmap = decodeUri(((ApplicationModel) m_activity
					.getApplication()).selectedImageUri);
			bitmap = rotateImage(bitmap, my_rotate);

			Log.e("Rotationscimageeditor", ApplicationModel.rotationscale
					+ ":flip_hori:" + ApplicationModel.flip_hori + ":flip_verti:"
					+ ApplicationModel.flip_verti);
			Bitmap rotate = RotateBitmap(bitmap, ApplicationModel.rotationscale);
			// Clears the pending _temp edit values once the committed rotation and flips have been
			// applied.
			ApplicationModel.rotationscale_temp = 0;
			ApplicationModel.flip_hori_temp = false;
			ApplicationModel.flip_verti_temp = false;
			if (ApplicationModel.flip_hori) {
				rotate = flip(rotate, FLIP_HORIZONTAL);
			}
			if (ApplicationModel.flip_verti) {
				rotate = flip(rotate, FLIP_VERTICAL);
			}
			orignal.setImageBitmap(rotate);
			Log.e("Orignal image",
					rotate.getHeight() + ":" + rotate.getWidth());
		} catch (IOException ignore) {

		}

		Log.e("freemem", "Free memory: " + Runtime.getRuntime().freeMemory());
		final ApplicationModel application = (ApplicationModel) m_activity
				.getApplication();
		Log.e(tag, "Showing image!..." + ApplicationModel.newBitmap);

		ImageEditor.typoopici = 60;
		Log.e("Events", "Showing image........");

		// The blending hint appears only on the first run, because the flag is cleared here.
		if (ApplicationModel.first) {
			ApplicationModel.first = false;
			blending_hint_layout.setVisibility(View.VISIBLE);
		}

		Log.e("freemem", "Free memory: " + Runtime.getRuntime().freeMemory());
		// m_error is set only on the failure paths of doInBackground, so the toast appears only
		// then.
		if (m_error != null)
			Toast.makeText(m_activity.getBaseContext(), m_error,
					Toast.LENGTH_SHORT).show();
		else
			this.cancel(true);
		// The dialog is dismissed and nulled only if it is still showing, and ImageEditor.fini
		// runs only in that case. The listener is called in every case.
		try {
			if (m_dialog.isShowing()) {
				m_dialog.dismiss();
				m_dialog = null;

				ImageEditor.fini();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		postTaskListener.onPostTask();
	}

	@Override
	protected Boolean doInBackground(String... params) {

		System.out.println("ImageProcessTask started!");
		// force garbage collection since we need lots of memory for the image
		// processing.
		freeMemory();

		try {
			// extract the target size
			m_targetSize = ((ApplicationModel) m_activity.getApplication()).targetScale;

			// load bitmap from the selected image
			Bitmap origBitmap;

			System.out.println("Creating and scaling down bitmap.");
			// When checkfrom is set, both the EXIF angle and the user angle are applied. Otherwise
			// only the EXIF angle is applied, and rotationscale is just logged.
			if (ApplicationModel.checkfrom) {
				origBitmap = rotateImage(
						decodeUri(((ApplicationModel) m_activity
								.getApplication()).selectedImageUri),
						my_rotate);
				origBitmap = RotateBitmap(origBitmap,
						ApplicationModel.rotationscale);
				Log.e("inside", "in");
			} else {
				Log.e("out", "out");
				origBitmap = rotateImage(
						decodeUri(((ApplicationModel) m_activity
								.getApplication()).selectedImageUri),
						my_rotate);

				Log.e("Rotationscimageeditor", ApplicationModel.rotationscale
						+ ":flip_hori:" + ApplicationModel.flip_hori
						+ ":flip_verti:" + ApplicationModel.flip_verti);
			}

			int origBitmapWidth = origBitmap.getWidth();
			int origBitmapHeight = origBitmap.getHeight();
			Config config = origBitmap.getConfig();

			// pixels stores the original RGB channels of the bitmap.
			System.out.println("Free memory: "
					+ Runtime.getRuntime().freeMemory());
			System.out.println("Allocating memory for pixel array size: "
					+ (origBitmapWidth * origBitmapHeight));
			// Row-major copy of the photo, indexed y*width+x, that stays readable after origBitmap
			// is recycled. For 1000x750 this is 750,000 ints, about 3 MB.
			int[] pixels_ori_orig = new int[origBitmapWidth * origBitmapHeight];

			System.out.println("Extracting pixels from origBitmap");
			origBitmap.getPixels(pixels_ori_orig, 0, origBitmapWidth, 0, 0,
					origBitmapWidth, origBitmapHeight);
			// Since we can't depend on the some memory being free, recycle
			// origBitmap.
			System.out.println("origBitmap.recycle()");
			// Recycling after the copy frees the decoded pixels before m_newBitmap of the same
			// size is allocated.
			origBitmap.recycle();
			System.out.println("Creating new bitmap.");
			freeMemory();
			// Bitmap of the text brush. Average color of the pixels behind the
			// text area is replicated onto this bitmap.
			m_newBitmap = Bitmap.createBitmap(origBitmapWidth, origBitmapHeight,
					config);
			int imageWidth = m_newBitmap.getWidth();
			int imageHeight = m_newBitmap.getHeight();
			System.out.println("imageWidth: " + imageWidth + ", imageHeight: "
					+ imageHeight);
			// Every word is drawn through this canvas into m_newBitmap.
			Canvas tempCanvas = new Canvas(m_newBitmap);

			// Extract the starting text size from the settings
			// and set textSize
			float startingTextSize = ((ApplicationModel) m_activity.getApplication()).startingTextSize;
			float textSize = startingTextSize;

			// Index of the current font
			int fontposition = 0;

			// Allocate memory for the new pixels array
			int[] newbitmap_pixel = new int[m_newBitmap.getHeight()
					* m_newBitmap.getWidth()];

			// Get the word list
			if (((ApplicationModel) m_activity.getApplication()).wordList == null) {
				// Returning false with m_error set makes onPostExecute show this text as a toast.
				m_error = "Please restart Typography.";
				return false;
			}
			String[] words = ((ApplicationModel) m_activity
					.getApplication()).wordList
					.toArray(new String[((ApplicationModel) m_activity
							.getApplication()).wordList.size()]);
			Log.e("words", Arrays.toString(words));

			// Initialize a paint brush.
			Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Needs at least one font in fontList. An empty list throws, and the catch below
			// reports the generic error.
			paintText.setTypeface(Typeface.createFromAsset(
					m_activity.getAssets(),
					((ApplicationModel) m_activity.getApplication()).fontList
							.get(0)));
			paintText.setTextSize(textSize);
			// Calculate the bounding rectangle for the specified word using the
			// initialized brush paint
			// Returns the width & height of the bounding rectangle
			Rect rect = new Rect();
			// The bounds of the first word at the starting size give the first cell to test.
			paintText.getTextBounds(words[0], 0, words[0].length(), rect);

			Log.i(tag, "Rect height: " + rect.height() + ", Rect width: "
					+ rect.width());

			// Initialize cursor locations for text placement
			int posX, posY = 0;

			// Initialize word index
			int word = 0;
			// The cell size always follows the word that will be drawn next.
			int rectwidth = rect.width(), rectheight = rect.height();

			int brightR, brightG, brightB;

			// The actual text placement loop
			while (rectwidth > 0 && textSize > 0) {
				// Progress measures how far the size has fallen. For example, a start of 100 and a
				// current size of 40 give 60, which switches the message to "Almost there...".
				int progressTemp = 100 - (int) (100 * textSize / startingTextSize);
				Log.e("brushWidth", rectwidth + ":" + textSize);
				// Update progress
				m_dialog.setProgress(progressTemp);
				if (progressTemp >= 60 && progressTemp < 90)
					m_activity.runOnUiThread(updateDialogMessageAtMidpoint);
				else if (progressTemp >= 90)
					m_activity.runOnUiThread(updateDialogMessageAtEndpoint);

				// Takes a fresh snapshot of the brush at the start of each pass, so text drawn in
				// earlier passes blocks placement. Words drawn during this pass are not added to
				// the snapshot.
				m_newBitmap.getPixels(newbitmap_pixel, 0,
						m_newBitmap.getWidth(), 0, 0, m_newBitmap.getWidth(),
						m_newBitmap.getHeight());
				// posY is the vertical position of the text brush. Iterate till
				// the height of the picture is finished
				// Set vertical cursor point to 0
				posY = 0;

				// Scans a grid whose steps use the current word's size. The steps change after
				// every placement because a different word is measured.
				while (posY < imageHeight) {
					posX = 0;

					// Set iteration for horizontal positions (just the width)
					while (posX < imageWidth) {
						int blackOrWhite = 0, averageRed = 0, averageGreen = 0, averageBlue = 0;

						// Assume failure -- i.e. you can't place the text here

						// As long as there is no text that hits this code
						// point...
						int minRed = 255, maxRed = 0, minGreen = 255, maxGreen = 0, minBlue = 255, maxBlue = 0;
						// Scans the cell, clipped at the image edges. Any used brush pixel ends
						// both loops at once; otherwise the per-channel minimum and maximum of the
						// photo are tracked.
						for (int ypos = posY; ypos < posY + rectheight
								&& ypos < imageHeight; ypos++) {
							for (int xpos = posX; xpos < posX + rectwidth
									&& xpos < imageWidth; xpos++) {
								int x = ypos * imageWidth + xpos;
								// A brush pixel counts as used when its RGB sum is positive; alpha
								// is not read.
								if (Color.red(newbitmap_pixel[x])
										+ Color.green(newbitmap_pixel[x])
										+ Color.blue(newbitmap_pixel[x]) > 0) {
									// Text was already written here, mark it
									// and break out
									blackOrWhite = 1;
									break;
								} else {

									// Iterate through the pixels, find out the
									// range of the colors
									averageRed = Color
											.red(pixels_ori_orig[x]);
									averageBlue = Color.blue(pixels_ori_orig[x]);
									averageGreen = Color
											.green(pixels_ori_orig[x]);
									if (averageRed < minRed)
										minRed = averageRed;
									if (averageGreen < minGreen)
										minGreen = averageGreen;
									if (averageBlue < minBlue)
										minBlue = averageBlue;
									if (averageRed > maxRed)
										maxRed = averageRed;
									if (averageGreen > maxGreen)
										maxGreen = averageGreen;
									if (averageBlue > maxBlue)
										maxBlue = averageBlue;
								}
							}

							if (blackOrWhite != 0)
								break;
						}

						// A word is placed only in a free cell whose red, green and blue ranges
						// are each below avgColorThreshold. With a threshold of 30, reds from 100
						// to 120 (range 20) pass.
						if (blackOrWhite == 0
								&& (maxRed - minRed < ((ApplicationModel) m_activity
										.getApplication()).avgColorThreshold)
								&& (maxGreen - minGreen < ((ApplicationModel) m_activity
										.getApplication()).avgColorThreshold)
								&& (maxBlue - minBlue < ((ApplicationModel) m_activity
										.getApplication()).avgColorThreshold)) {

							// If the color range of the pixels behind the text
							// area is within the avgColorThreshold, write the
							// text brush with their average color
							averageRed = (maxRed + minRed) / 2;
							averageGreen = (maxGreen + minGreen) / 2;
							averageBlue = (maxBlue + minBlue) / 2;
							// The colour is the midpoint of each channel's range plus brightness,
							// clamped to 0–255. For example, reds 100–120 give 110; a brightness
							// of 20 makes it 130, while a brightness of 160 gives 270, which is
							// clamped to 255.
							averageRed = averageRed
									+ ((ApplicationModel) m_activity
											.getApplication()).brightness;
							averageGreen = averageGreen
									+ ((ApplicationModel) m_activity
											.getApplication()).brightness;
							averageBlue = averageBlue
									+ ((ApplicationModel) m_activity
											.getApplication()).brightness;

							if (averageRed > 255)
								brightR = 255;
							else if (averageRed < 0)
								brightR = 0;
							else
								brightR = averageRed;

							if (averageGreen > 255)
								brightG = 255;
							else if (averageGreen < 0)
								brightG = 0;
							else
								brightG = averageGreen;

							if (averageBlue > 255)
								brightB = 255;
							else if (averageBlue < 0)
								brightB = 0;
							else
								brightB = averageBlue;

							paintText.setColor(Color.rgb(brightR,
									brightG, brightB));
							// The baseline sits at the bottom of the cell, so the glyphs fill the
							// tested rectangle from above.
							tempCanvas.drawText(words[word], posX, posY
									+ rectheight, paintText);
							// Increment word index
							word++;
							// Goto the first word
							if (word == words.length) {
								// The word list is cycled, and the next word's bounds are measured
								// at once so that the following steps and tests use its size.
								word = 0;
							}
							// Update the bounding rectangle data
							paintText.getTextBounds(words[word], 0,
									words[word].length(), rect);
							rectwidth = rect.width();
							rectheight = rect.height();
						}
						// The column advances whether or not a word was placed, by the word width
						// plus a gap equal to textSize. A width of 80 at size 40 gives a step of
						// 120.
						posX += rectwidth + textSize;
					}
					// The compound assignment truncates the float. With a rectheight of 30 and a
					// size of 42, posY moves from 0 to 38, not 38.4.
					posY += rectheight + (textSize / 5);
				}

				// Decrease the font size, in smaller steps as it gets smaller
				float tempTextSize = textSize;
				// The size falls by 6 while it is at least 10, then by 4, 2, 1 and 0.5 as it
				// shrinks. Below 1 no branch applies, so the size minus 10 stays and the loop
				// ends. For example, 12 → 6 → 2 → 1 → 0.5 → -9.5.
				textSize = textSize - 10;
				if (textSize >= 0) {
					textSize = tempTextSize - 6;
				} else if (tempTextSize - 6 >= 0) {
					textSize = tempTextSize - 4;
				} else if (tempTextSize - 4 >= 0) {
					textSize = tempTextSize - 2;
				} else if (tempTextSize - 2 >= 0) {
					textSize = tempTextSize - 1;
				} else if (tempTextSize - 1 >= 0) {
					textSize = (float) (tempTextSize - .5);
				}

				// The bounds are measured again at the new size for the word that is next in the
				// list.
				paintText.setTextSize(textSize);
				paintText.getTextBounds(words[word], 0, words[word].length(),
						rect);
				// Switch to the next font, wrapping back to the start
				if (((ApplicationModel) m_activity.getApplication()).fontList
						.size() > 0) {
					fontposition = fontposition + 1;
					if (((ApplicationModel) m_activity.getApplication()).fontList
							.size() > fontposition)
						paintText.setTypeface(Typeface.createFromAsset(
								m_activity.getAssets(),
								((ApplicationModel) m_activity
										.getApplication()).fontList
										.get(fontposition)));
					else {
						fontposition = 0;
						paintText.setTypeface(Typeface.createFromAsset(
								m_activity.getAssets(),
								((ApplicationModel) m_activity
										.getApplication()).fontList.get(0)));
					}
				}
				// These values drive both the loop condition and the first cell of the next pass.
				rectwidth = rect.width();
				rectheight = rect.height();
			}

			// Store the generated brush bitmap in global variable
			ApplicationModel.finaltypowithout = m_newBitmap;
			Log.e("While Loop is Complete", "While Loop is Complete");
			return true;
		} catch (Throwable t) {
			m_error = "Sorry, an error occurred. Please Change Your Image!!";
			Log.e("tag", m_error + t, t);
			return false;
		}

	}

	/**
	 * Creates the filter through its no-argument constructor. It turns ApplicationModel.opicity
	 * from a percentage into an alpha value with integer maths, so 50 gives 127, and fades the
	 * overlay resource by that alpha. Any exception returns null.
	 */
	private static GPUImageFilter createBlendFilter(Context context,
			Class<? extends GPUImageTwoInputFilter> filterClass) {
		try {
			GPUImageTwoInputFilter filter = filterClass.newInstance();

			int alpha = ApplicationModel.opicity * 255 / 100;
			Log.e("opicityin pro", "" + alpha);

			Bitmap bitmap = BitmapFactory.decodeResource(
					context.getResources(), ApplicationModel.overlay);
			Bitmap new_bit = makeTransparent(bitmap, alpha);
			filter.setBitmap(new_bit);
			return filter;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Only the hue is shifted, because the saturation and value offsets are 0. A hueprogress of
	 * 256 gives no shift, 384 gives +180 and 0 gives -360. Only bitmapDest is set on the result.
	 */
	public GroupBitmap updateHSV(Bitmap bmp) {
		final float hue = (ApplicationModel.hueprogress - 256) * 360f / 256f;
		final float saturation = 0 / 256f;
		final float val = 0 / 256f;

		GroupBitmap groupBitmap = new GroupBitmap();

		int w = bmp.getWidth(), h = bmp.getHeight();
		int pix[] = new int[w * h];
		int pixNew[] = new int[w * h];
		int pixH[] = new int[w * h];
		int pixS[] = new int[w * h];
		int pixV[] = new int[w * h];
		float hsv[] = new float[3];
		int index = 0;
		bmp.getPixels(pix, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				Color.colorToHSV(pix[index], hsv);

				int sat_g, bright_b, hue_h;

				// The hue is clamped, not wrapped: 300 shifted by +90 ends at 360.
				hsv[0] += hue;// 0.0-360.0
				if (hsv[0] < 0)
					hsv[0] = 0;
				else if (hsv[0] > 360.0)
					hsv[0] = 360.0f;
				hue_h = Color.rgb((int) (hsv[0] * 255.0f / 360.0f), 0, 0);

				hsv[1] += saturation; // 0.0-1.0
				if (hsv[1] < 0.0)
					hsv[1] = 0.0f;
				else if (hsv[1] > 1.0)
					hsv[1] = 1.0f;
				sat_g = Color.rgb(0, (int) (hsv[1] * 255), 0);

				hsv[2] += val;
				if (hsv[2] < 0.0)
					hsv[2] = 0.0f;
				else if (hsv[2] > 1.0)
					hsv[2] = 1.0f;
				bright_b = Color.rgb(0, 0, (int) (hsv[2] * 255));

				pixH[index] = hue_h;
				pixS[index] = sat_g;
				pixV[index] = bright_b;
				pixNew[index] = Color.HSVToColor(hsv);
				index++;
			}
		}
		Config config = bmp.getConfig();
		// Falls back to RGB_565 when the source reports no config; that format has no alpha
		// channel.
		if (config == null)
			config = Config.RGB_565;
		groupBitmap.bitmapDest = Bitmap.createBitmap(pixNew, w, h, config);
		return groupBitmap;
	}

	/**
	 * Holder for the result bitmaps of updateHSV.
	 */
	class GroupBitmap {
		Bitmap bitmapDest;
		Bitmap bitmapHue;
		Bitmap bitmapSat;
		Bitmap bitmapVal;
	}

	/**
	 * A negative scale mirrors along one axis. Bitmap.createBitmap places the transformed result
	 * at the origin, so the size stays the same.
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
	 * Draws src onto a cleared ARGB_8888 bitmap through a paint whose alpha (0–255) scales the
	 * source's own alpha.
	 */
	public static Bitmap makeTransparent(Bitmap src, int value) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap transBitmap = Bitmap.createBitmap(width, height,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(transBitmap);
		canvas.drawARGB(0, 0, 0, 0);
		// config paint
		final Paint paint = new Paint();
		paint.setAlpha(value);
		canvas.drawBitmap(src, 0, 0, paint);
		return transBitmap;
	}

	// Decodes image and scales it to reduce memory consumption
	private Bitmap decodeFile(File f) {
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);
			Log.e("freeMemory", Runtime.getRuntime().freeMemory() + ":");
			// The new size we want to scale to
			final int REQUIRED_SIZE = 1000;

			// Find the correct scale value. It should be the power of 2.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if (width_tmp / scale / 2 < REQUIRED_SIZE
						|| height_tmp / scale / 2 < REQUIRED_SIZE) {
					break;
				}
				Log.e("o.outWidth / scale / 2", o.outWidth / scale / 2 + ":");
				scale *= 2;

			}
			Log.e("scale", scale + ":");
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
		} catch (FileNotFoundException e) {
		}

		return null;
	}

	/**
	 * Reads only the bounds first, then chooses a power-of-two inSampleSize so that the decoded
	 * image fits both m_targetSize and the free-memory budget, and finally decodes for real.
	 */
	public Bitmap decodeUri(Uri selectedImage) throws IOException {

		System.out.println("sampling image");
		System.out.println("Calling decodeStream on: "
				+ selectedImage.toString());

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = m_activity.getContentResolver().openInputStream(selectedImage)) {
			BitmapFactory.decodeStream(in, null, o);
		}

		int width_tmp = o.outWidth, height_tmp = o.outHeight;

		System.out.println("o.outWidth: " + o.outWidth + ", o.outHeight: "
				+ o.outHeight);

		long freeMemory = Runtime.getRuntime().freeMemory();
		// The budget is capped at 4,000,000 bytes whenever at least 5,000,000 are free.
		if (freeMemory / 1000000 > 4)
			freeMemory = 4000000;
		int scale = 1;

		// Continue to loop until image fits in memory.
		long totalTargetSize = m_targetSize * m_targetSize * 4;
		// The byte estimate assumes 4 bytes per pixel, and the product is computed in int.
		long totalCurrentImageSize = o.outWidth * o.outHeight * 4;
		Log.e("free***********", freeMemory + ":");

		while (true) {

			System.out.println("totalTargetSize: " + totalTargetSize
					+ ", totalCurrentImageSize: " + totalCurrentImageSize
					+ ", freeMemory: " + freeMemory);
			// if you still have too much total memory used by target/current
			// images,
			// reduce m_targetSize and continue reducing if necessary
			if (totalTargetSize > freeMemory + 100000L) {
				// Shrinks the target until a square of that side fits the budget plus 100,000.
				// With a budget of 4,000,000, a target of 1200 (5,760,000) drops to 1100
				// (4,840,000) and then to 1000 (4,000,000), where it stops.
				m_targetSize -= 100;
				totalTargetSize = m_targetSize * m_targetSize * 4;
				System.out.println("target size too large.  reducing...");
				continue;
			}
			// halve the image until it reaches the target size and fits in
			// memory
			Log.e("m_targetSize", m_targetSize + ":");
			// The width is halved before each test, and the loop stops once the halved width or
			// half the height is below the target and the estimate fits. For 4000x3000, a target
			// of 1000 and a budget of 4,000,000, the scale reaches 4, giving about 1000x750.
			while (true) {
				width_tmp /= 2;
				if (((width_tmp < m_targetSize) || (height_tmp / 2 < m_targetSize))
						&& totalCurrentImageSize < freeMemory) {
					break;
				}
				System.out
						.println("total current image size too large.  scaling down...");
				height_tmp /= 2;
				scale *= 2;
				totalCurrentImageSize = width_tmp * height_tmp * 4;
				System.out.println("scale: " + scale + ", width_tmp: "
						+ width_tmp + ", height_tmp: " + height_tmp);
			}
			Log.e("scale", scale + ":");
			break;
		}
		System.out.println("breaking...");

		System.out
				.println("Calling decodeStream again, setting scaling options");
		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		o2.inJustDecodeBounds = false;
		Bitmap bitmap;
		try (InputStream in = m_activity.getContentResolver().openInputStream(selectedImage)) {
			bitmap = BitmapFactory.decodeStream(in, null, o2);
		}

		System.out.println("o2.outWidth: " + o2.outWidth + ", o2.outHeight: "
				+ o2.outHeight);
		System.out.println("image decoded");

		// An application-wide rotation is applied on top of the sampling; callers then add
		// my_rotate and rotationscale themselves. When it is 0, the sampled bitmap is returned as
		// decoded.
		int rotation = ((ApplicationModel) m_activity.getApplication()).rotation;
		if (rotation == 0) {
			return bitmap;
		}

		System.out.println("Rotating image!");

		// Create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// Rotate the bitmap
		matrix.preRotate(((ApplicationModel) m_activity.getApplication()).rotation);
		// Create a new bitmap from the original using the matrix to transform
		// the result
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		return rotatedBitmap;
	}
}
