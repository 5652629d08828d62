/*
 * Renders an on-screen text block into a bitmap, composites it over a background image and opens a
 * share screen for the saved result. saveToPhone drives the path. The public buildOutputImage
 * calls loadBitmapFromTextBlock, which hides the block's decorations, draws the view, restores
 * them and downscales the result by mScale. The private overload then paints the background and
 * the text bitmap onto a new bitmap of the background's size. The scale and margins are set
 * through setters, and setScale must come before saving because the margins and bitmap sizes are
 * divided by it.
 */
package cyretix.paradva.typo.signo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cyretix.paradva.typo.R;
import cyretix.paradva.typo.ShareActivity1;
import cyretix.paradva.typo.Signography1;

public class EditorApi {

	public static final int MOVE_BUTTON_IN_DIP = 30;
	public static final int RESIZE_BUTTON_IN_DIP = 30;
	public static final int WATERMARK_WIDTH = 138; 
	public static final int WATERMARK_HEIGHT = 22;
	/**
	 * Rows removed in total by cropEditorBitmap, half from the top and half from the bottom.
	 */
	public static final int EDITOR_IMAGE_CLIP_SIZE = 50;
	/**
	 * Applied once per side in resizeEditorHeaderLine.
	 */
	public static final int EDITOR_IMAGE_MARGIN_IN_DIP = 10;
	private Context mContext;
	/**
	 * Divisor from editor pixels to background-image pixels: with 2, a 600x200 editor becomes a
	 * 300x100 bitmap and a margin of 200 becomes 100.
	 */
	private float mScale;
	private int mMarginContainerX;
	private int mMarginContainerY;
	private int mNewEditorHeight;
	private int mEditorImageMargin;
	
	public static int getWatermarkWidth() {
		return WATERMARK_WIDTH;
	}
	
	public EditorApi(Context context){
		mContext = context;
	}

	/**
	 * Shows the error toast if either argument is null, if memory runs out, or if no path comes
	 * back. Otherwise it opens ShareActivity1 and finishes the screens. mContext must be an
	 * Activity because it is cast here.
	 */
	public void saveToPhone(Bitmap backgroundImage, View editor) {

		if (backgroundImage != null && editor != null) {
			String path = null;
			try{
				Log.e("mMarginContainerX", mMarginContainerX/mScale + ":");
				Log.e("mMarginContainery", mMarginContainerY/mScale + ":");
				path = FileSystemUtils.saveImageToExternalStorage(mContext, buildOutputImage(backgroundImage, editor,
						mMarginContainerX/mScale, mMarginContainerY/mScale), true);
			}catch(OutOfMemoryError ooe){
				ooe.printStackTrace();
				// Memory can run out after the block was hidden, so this brings back its border
				// and children; path stays null and the toast follows.
				changeVisibilityInTextBlock(editor, View.VISIBLE);
			}
			// The file helper returns "" on failure, so isEmpty covers that case as well as null.
			if (TextUtils.isEmpty(path)) {
				showToast(mContext.getString(R.string.something_went_wrong));
			} else {
				// Set before startActivity, because the share screen reads this static field.
				ShareActivity1.path = path;
				Intent shareIntent = new Intent(mContext,
						ShareActivity1.class);
				mContext.startActivity(shareIntent);
				Signography1.fa.finish();
				((Activity)mContext).finish();
				((Activity)mContext).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				
			}
		} else {
			showToast(mContext.getString(R.string.something_went_wrong));
		}
	}

	private Bitmap loadBitmapFromTextBlock(final View editor) {
		
		// Hides the border, the child controls and the cursor so that only the text is drawn. They
		// are restored after drawing, or when no bitmap is drawn.
		changeVisibilityInTextBlock(editor, View.INVISIBLE);
		Bitmap bitmap = null;
		// The layout params must hold explicit positive sizes. MATCH_PARENT and WRAP_CONTENT are
		// negative and fall through to the error toast. An OutOfMemoryError here is caught in
		// saveToPhone, which restores the block.
		if (editor.getLayoutParams().width > 0
				&& editor.getLayoutParams().height > 0) {
			bitmap = Bitmap.createBitmap(editor.getLayoutParams().width,
					editor.getLayoutParams().height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);

			Log.e("view.getLeft()", editor.getLeft() + ":");
			Log.e("view.getTop()", editor.getTop() + ":");
			Log.e("view.getRight()", editor.getRight() + ":");
			Log.e("bitmap.getBottom()", editor.getBottom() + ":");
			editor.layout(editor.getLeft(), editor.getTop(),
					editor.getRight(), editor.getBottom());
			editor.draw(c);
			// Restored as soon as the canvas holds the text; the scaling below no longer needs the
			// view.
			changeVisibilityInTextBlock(editor, View.VISIBLE);
			Log.e("Bitmap", bitmap.toString() + ":");
			Log.e("mScale", mScale + ":");
			Log.e("bitmap.getHeight()", bitmap.getHeight() + ":");
			Log.e("bitmap.getWidth()", bitmap.getWidth() + ":");
			// Replaces the full-size bitmap with one divided by mScale, for example 600x200 at
			// scale 2 becomes 300x100.
			bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()/mScale), (int)(bitmap.getHeight()/mScale), true);
			return bitmap;
		}
		changeVisibilityInTextBlock(editor, View.VISIBLE);
		showToast(mContext.getString(R.string.something_went_wrong));
		return null;
	}

	/**
	 * The output copies the background's size and config. When textImage is null, only the
	 * background is drawn. The text is drawn at marginX minus the editor image margin over mScale:
	 * with marginX 100, margin 20 and scale 2, that gives x = 90.
	 */
	private Bitmap buildOutputImage(Bitmap backgroundImage,
			Bitmap textImage, float marginX, float marginY) {

		Bitmap output = Bitmap.createBitmap(backgroundImage.getWidth(),
				backgroundImage.getHeight(), backgroundImage.getConfig());
		Canvas canvas = new Canvas(output);

		canvas.drawBitmap(backgroundImage, 0f, 0f, null);
		
		if (textImage != null) {
			canvas.drawBitmap(textImage, marginX - (mEditorImageMargin/mScale),
					marginY + 25.0f, null);
		}

		return output;
	}

	/**
	 * Accepts the view and turns it into a bitmap first; the hidden-decoration handling happens
	 * inside that conversion.
	 */
	public Bitmap buildOutputImage(Bitmap backgroundImage,
			View textBlock, float marginX, float marginY) {

		return buildOutputImage(backgroundImage,
				loadBitmapFromTextBlock(textBlock), marginX, marginY);
	}

	/**
	 * 
	 * @param textBlock
	 * @param visibilityType
	 *            is one of the View.VISIBLE, View.INVISIBLE or View.GONE
	 */
	private void changeVisibilityInTextBlock(final View textBlock,
			int visibilityType) {

		// Only INVISIBLE clears the border; VISIBLE and GONE both restore the editor_border
		// drawable.
		if (visibilityType == View.INVISIBLE) {
			textBlock.setBackgroundColor(Color.parseColor("#00000000"));
		} else {
			textBlock.setBackgroundResource(R.drawable.editor_border);
		}

		// The cast requires textBlock to be a ViewGroup.
		ViewGroup containerLayout = (ViewGroup) textBlock;
		int childCount = containerLayout.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View childView = containerLayout.getChildAt(i);
			// Every child but the one with id edit_text takes the visibility. That child only has
			// its cursor toggled, and only if it is an EditText.
			if (childView != null && childView.getId() != R.id.edit_text) {
				childView.setVisibility(visibilityType);
			} else if (childView != null && childView instanceof EditText) {
				if (visibilityType == View.INVISIBLE) {
					((EditText) childView).setCursorVisible(false);
				} else {
					((EditText) childView).setCursorVisible(true);
				}
			}
		}
	}

	/**
	 * Returns null if memory runs out. An input 50 rows tall or shorter gives createBitmap a
	 * non-positive height, and it throws.
	 */
	public Bitmap cropEditorBitmap(Bitmap bitmap){
		Bitmap cropedBitmap = null;
		try {
			cropedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight()
					- (EDITOR_IMAGE_CLIP_SIZE), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(cropedBitmap);
			// The integer -50/2 is -25, so the image moves up 25 rows. For a 200-row input, rows
			// 25 through 174 fill the 150-row output.
			canvas.drawBitmap(bitmap, 0f, (-EDITOR_IMAGE_CLIP_SIZE/2), null);
		} catch (OutOfMemoryError oom) {
			System.gc();
		}
		
		return cropedBitmap;
	}
	
	private void showToast(String data) {
		Toast.makeText(mContext, data, Toast.LENGTH_LONG).show();
	}

	/**
	 * The view must have LinearLayout params. The width loses the dip margin in pixels once per
	 * side: 500 with a 20 px margin gives 460.
	 */
	public void resizeEditorHeaderLine(View view, int width){

		LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutparams.width = width - SizeUtility.dipToPixels(mContext, EDITOR_IMAGE_MARGIN_IN_DIP) * 2;
		view.setLayoutParams(layoutparams);
	}
	public void setScale(float s){
		mScale = s;
	}
	public int getMarginContainerY() {
		return mMarginContainerY;
	}
	public void setMarginContainerY(int mMarginContainerY) {
		this.mMarginContainerY = mMarginContainerY;
	}
	public int getMarginContainerX() {
		return mMarginContainerX;
	}
	public void setMarginContainerX(int mMarginContainerX) {
		this.mMarginContainerX = mMarginContainerX;
	}
	public int getNewEditorHeight() {
		return mNewEditorHeight;
	}
	public void setNewEditorHeight(int mNewEditorHeight) {
		this.mNewEditorHeight = mNewEditorHeight;
	}
	public int getEditorImageMargin() {
		return mEditorImageMargin;
	}
	public void setEditorImageMargin(int mEditorImageMargin) {
		this.mEditorImageMargin = mEditorImageMargin;
	}

}
