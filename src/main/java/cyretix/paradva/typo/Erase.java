/*
 * Shows the image in primary cut down to the polygon traced in SomeView.points, and lets the user
 * rub holes in it with a circle that follows touches. onCreate reads the screen size, keeps a
 * reference to primary in secondry, adds one DrawView to the frame and builds a second, detached
 * view1. Each DrawView constructor rebuilds the shared bitmap and bitmapCanvas fields, and every
 * onDraw erases into that same bitmap, so erasures made on the shown view also appear when view1
 * is rendered on save. Saving hands the rendered bitmap to Bounding.primary, while onBackPressed
 * and onclickremovecrop start Crop.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cyretix.paradva.typo.lib.SomeView;

public class Erase extends Activity {
	/**
	 * Input image; it must be set before this activity starts, because each DrawView constructor
	 * reads its config and pixels.
	 */
	public static Bitmap primary;
	/**
	 * Reference to primary taken in onCreate and put back by onclickremoveall before the view is
	 * rebuilt.
	 */
	public static Bitmap secondry;
	FrameLayout frame;
	/**
	 * Screen size in pixels from onCreate; it sizes both the mask bitmap and the bitmap made on
	 * save.
	 */
	public static int widthOfscreen;
	public static int heightOfScreen;
	DrawView view1;
	/**
	 * Shared by all DrawViews: each constructor replaces bitmap and bitmapCanvas, so every
	 * DrawView draws and erases the bitmap of the one built last.
	 */
	Bitmap bitmap;
	Canvas bitmapCanvas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = new DisplayMetrics();
		try {
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
		} catch (Exception e) {
			
		}
		secondry=primary;
		widthOfscreen=metrics.widthPixels;
		heightOfScreen=metrics.heightPixels;
		Log.e("widthOfscreen", widthOfscreen + ":");
		Log.e("heightOfScreen", heightOfScreen + ":");
		setContentView(R.layout.activity_erase);
		frame = (FrameLayout) findViewById(R.id.frame);
		DrawView view = new DrawView(Erase.this);
		frame.addView(view);
		// Built after the shown view, so the shared bitmap now belongs to this one; it is never
		// added to the frame and only serves as the source for saving.
		view1 = new DrawView(Erase.this);
		view1.buildDrawingCache(true);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(Erase.this, Crop.class));
	}

	/**
	 * Removing all views and building a fresh DrawView recreates the shared bitmap from primary,
	 * which drops every erasure made so far.
	 */
	public void onclickremoveall(View view) {
		
		primary=secondry;
		frame.removeAllViews();
		DrawView view1 = new DrawView(Erase.this);
		frame.addView(view1);
		
		
	}

	public void onclickremovecrop(View view) {
		finish();
		startActivity(new Intent(Erase.this, Crop.class));
	}

	public Bitmap loadBitmapFromView(View v) {
	    Bitmap b = Bitmap.createBitmap(widthOfscreen, heightOfScreen, Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(b);
	    // view1 was never attached, so it has no size until it is laid out here to the full screen
	    // before drawing.
	    v.layout(0, 0, widthOfscreen, heightOfScreen);
	    v.draw(c);
	    return b;
	}


	public void onclickactionsave(View view) {
		finish();
		Intent intent = new Intent(Erase.this, Bounding.class);
	    Bitmap bitmap=loadBitmapFromView(view1);
	    Bounding.primary=bitmap;
	    startActivity(intent);
	}

	 public class DrawView extends View implements View.OnTouchListener {
		    Bitmap bitmap2;
		    private int x = 0;
		    private int y = 0;

		    Drawable d;

	    	private final Paint paint = new Paint();

	        // the desired circle with hole cuts here
	        private final Paint eraserPaint = new Paint();
		    // constructor
		    public DrawView(Context context) {
		        super(context);
		        setFocusable(true);
		        setFocusableInTouchMode(true);
		        this.setOnTouchListener(this);
		        this.setBackgroundResource(
		                android.R.color.transparent);
		        DisplayMetrics metrics = new DisplayMetrics();

		        int screenWidth = widthOfscreen;
		        int screenHeight = heightOfScreen;

		        // Only the area inside the traced path keeps pixels. The path starts at the first
		        // traced point.
		        Bitmap alpha = Bitmap.createBitmap(screenWidth, screenHeight, primary.getConfig());
		        Canvas canvasAlpha = new Canvas(alpha);

		        Paint paintAlpha = new Paint();
		        paintAlpha.setAntiAlias(true);

		        Path pathAlpha = new Path();
		        // The first point starts the path and each later one adds a straight edge; with no
		        // points the path is empty and the result is fully transparent.
		        for (int k = 0; k < SomeView.points.size(); k++) {
		        if (k == 0) pathAlpha.moveTo(SomeView.points.get(k).x, SomeView.points.get(k).y);
		        else pathAlpha.lineTo(SomeView.points.get(k).x, SomeView.points.get(k).y);
		        }
		        // A default Paint fills, so this paints the polygon opaque and leaves the rest of
		        // alpha transparent.
		        canvasAlpha.drawPath(pathAlpha, paintAlpha);

		        paintAlpha.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));

		        // SRC_IN keeps primary only where the mask has alpha; primary is offset by centerx
		        // and centery, so with an offset of (5, 5) the output pixel at (50, 50) shows
		        // primary's pixel at (45, 45).
		        canvasAlpha.drawBitmap(primary,SomeView.centerx,SomeView.centery ,paintAlpha);

			    Matrix matrix = new Matrix();

		        bitmap = Bitmap.createBitmap(alpha, 0, 0, alpha.getWidth(), alpha.getHeight(), matrix, true);

		         bitmapCanvas = new Canvas();
		         bitmapCanvas.setBitmap(bitmap);

		         bitmapCanvas.drawColor(0x000000);

		        eraserPaint.setColor(0xFFFFFFFF);
		        eraserPaint.setAlpha(0);
		        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		        eraserPaint.setAntiAlias(true);
		    }


		    public void onDraw(Canvas canvas) {
		         setDrawingCacheEnabled(true); 

		        canvas.drawColor(0x000000); 
		        bitmapCanvas.drawColor(0x000000);
		        // A 40-pixel circle at the last touch point; DST_IN with an alpha-0 paint
		        // multiplies the pixels under it by zero, so they stay cleared in the shared
		        // bitmap on every later draw.
		        bitmapCanvas.drawCircle(x, y, 40 , eraserPaint);
		        canvas.drawBitmap(bitmap, 0, 0, paint);
		    }

		    public boolean onTouch(View view, MotionEvent event) {
		        x = (int) event.getX();
		        y = (int) event.getY();
		        invalidate();
		        // Returning true keeps move events coming, so dragging erases a circle at each
		        // reported position.
		        return true;
		    }
		}

}
