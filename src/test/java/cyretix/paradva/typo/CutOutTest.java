/*
 * Drives the cut-out screens through Robolectric with AsyncTasks run inline: ImageEditor's Cut
 * hands a scaled photo to Crop, Erase keeps only the photo inside the trace made there and rubbing
 * clears spots, and Bounding feathers and saves the result before ImageEditor reopens on it. The
 * screens share static state (Erase.primary, SomeView.points, Bounding.primary), so each test sets
 * it before opening a screen. The next helper consumes the intent the previous screen started. A
 * further test checks Bounding's one- and two-finger gestures through its image matrix.
 */
package cyretix.paradva.typo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.BlendMode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cyretix.paradva.typo.lib.SomeView;

public class CutOutTest extends Host {
    /** ImageEditor opened on a 300x200 photo-like PNG as the crop result opens it, its render done. */
    static ImageEditor editor() throws Exception {
        File png = new File(storage(), "photo.png");
        int[] px = new int[300 * 200];
        // Opaque gradient with a fixed blue: red grows with the column and green with the row, so
        // pixel (299, 199) has red 254 and green 253. Neighbouring pixels differ, so a shifted
        // copy fails the pixel comparisons.
        for (int i = 0; i < px.length; i++) px[i] = 0xFF000040 | (i % 300 * 255 / 300) << 16 | (i / 300 * 255 / 200) << 8;
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(px, 300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildActivity(MainActivity.class).setup(); // reads words.txt and fonts.txt
        ((ApplicationModel) RuntimeEnvironment.getApplication()).selectedImageUri = Uri.fromFile(png);
        ApplicationModel.checkfrom = false;
        // Makes every AsyncTask run on the calling thread, so the editor's render has finished
        // when open returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return open(ImageEditor.class, new Intent());
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        // Runs work posted to the main looper during setup before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The screen the activity started last, opened. */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        // Consumes the recorded intent, so a later call sees the one started after it.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    /** A touch event with one pointer per x,y pair. */
    static MotionEvent touch(int action, float... xy) {
        // An odd trailing coordinate is dropped.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int k = 0; k < n; k++) {
            pp[k] = new MotionEvent.PointerProperties();
            pp[k].id = k;
            pc[k] = new MotionEvent.PointerCoords();
            pc[k].x = xy[2 * k];
            pc[k].y = xy[2 * k + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    static void trace(View v, int... xy) {
        // The first pair is a down, the last pair an up and the rest are moves; a single pair
        // sends only a down.
        for (int k = 0; k < xy.length; k += 2)
            v.dispatchTouchEvent(touch(k == 0 ? MotionEvent.ACTION_DOWN : k == xy.length - 2 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, xy[k], xy[k + 1]));
    }

    @Test
    public void cutEraseAndSaveOpenEditorOnTheCutOut() throws Exception {
        ImageEditor editor = editor();
        PhotoTypographyTest.click(editor, "Cut");
        Crop crop = next(editor, Crop.class);
        // The photo, scaled to the 320 px wide screen, lies centred on the tracing view.
        assertEquals(320, Erase.primary.getWidth());
        // Width limits the scale: 320/300 turns the 200 px height into 213.33, truncated to 213.
        assertEquals(213, Erase.primary.getHeight());
        // This is (view height - 213) / 2 in integer division.
        assertEquals(128, SomeView.centery);
        SomeView view = crop.findViewById(R.id.someview);
        // Two points, a down and an up; the up adds a copy of the first point.
        trace(view, 10, 10, 20, 20);
        trace(view, 50, 150, 250, 150, 250, 300, 50, 300); // a new trace replaces the last one
        // The up at (50, 300) appended the first point again, closing the outline.
        assertEquals("[Point(50, 150), Point(250, 150), Point(250, 300), Point(50, 300), Point(50, 150)]",
                SomeView.points.toString());
        PhotoTypographyTest.click(crop, "Done");
        assertTrue(crop.isFinishing());

        Erase erase = next(crop, Erase.class);
        // Only the photo under the trace is kept: the trace, from its first point, masks the photo drawn where Crop showed it.
        assertTrue(shadowOf(erase.bitmap).getDescription().contains("Path [Point(50.0,150.0,MOVE_TO), "
                + "Point(250.0,150.0,LINE_TO), Point(250.0,300.0,LINE_TO), Point(50.0,300.0,LINE_TO)"));
        // Erase draws primary 128 px down, as Crop did, so view point (100, 200), inside the
        // traced rectangle, shows primary's (100, 72).
        assertEquals(Erase.primary.getPixel(100, 200 - 128), erase.bitmap.getPixel(100, 200));
        View rub = ((FrameLayout) erase.findViewById(R.id.frame)).getChildAt(0);
        rub.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 120, 220));
        // The view is drawn once after the touch; the checks below read the last circle recorded
        // on erase.bitmapCanvas.
        rub.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        ShadowCanvas cut = Shadow.extract(erase.bitmapCanvas);
        ShadowCanvas.CirclePaintHistoryEvent spot = cut.getDrawnCircle(cut.getCirclePaintHistoryCount() - 1);
        assertEquals(120, spot.centerX, 0);
        assertEquals(220, spot.centerY, 0);
        // A 40 px spot centred on the touch; DST_IN with a zero-alpha paint clears the cut-out
        // under it.
        assertEquals(40, spot.radius, 0);
        assertEquals(0, spot.paint.getAlpha());
        assertEquals(BlendMode.DST_IN, spot.paint.getBlendMode());
        PhotoTypographyTest.click(erase, "Next");

        Bounding bounding = next(erase, Bounding.class);
        // Bounding.primary holds Erase's view-sized bitmap unshifted, so the same photo pixel
        // still sits at (100, 200).
        assertEquals(Erase.primary.getPixel(100, 72), Bounding.primary.getPixel(100, 200));
        // The feather bar on the sheet Bounding shows re-blurs the cut-out's edge.
        ImageView image = bounding.findViewById(R.id.imageView);
        ((SeekBar) bounding.findViewById(R.id.feather)).setProgress(5);
        Bitmap feathered = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Feathering yields a new bitmap object of the same width.
        assertNotSame(Bounding.primary, feathered);
        assertEquals(Bounding.primary.getWidth(), feathered.getWidth());
        PhotoTypographyTest.click(bounding, "Save");

        Uri saved = ((ApplicationModel) RuntimeEnvironment.getApplication()).selectedImageUri;
        File file = new File(saved.getPath());
        // Save writes an Image-<digits>.jpg into data/Typography under external storage and points
        // selectedImageUri at it.
        assertTrue(file.getName(), file.getName().matches("Image-\\d+\\.jpg"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "data/Typography"), file.getParentFile());
        ImageEditor again = next(bounding, ImageEditor.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.orignalimage)).getDrawable()).getBitmap();
        // The reopened editor shows the saved file at the size Bounding's image view had.
        assertEquals(image.getWidth(), shown.getWidth());
        assertEquals(image.getHeight(), shown.getHeight());
    }

    /** Erase as Crop's Done opens it on a traced cut. */
    private static Erase erase() {
        // The same 320x213 size that Cut produces on this screen, in one flat colour.
        Erase.primary = Bitmap.createBitmap(320, 213, Bitmap.Config.ARGB_8888);
        Erase.primary.eraseColor(0xFF3366CC);
        // No trace left over from another test reaches Erase.
        SomeView.points.clear();
        return open(Erase.class, new Intent());
    }

    @Test
    public void eraseRestartsFromTheCutOrGoesBackToCrop() {
        Erase erase = erase();
        FrameLayout frame = erase.findViewById(R.id.frame);
        frame.getChildAt(0).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 120, 220));
        frame.getChildAt(0).draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        Bitmap rubbed = erase.bitmap;
        assertTrue(((ShadowCanvas) Shadow.extract(erase.bitmapCanvas)).hasDrawnCircle());
        // Undo all shows, and saves, a fresh cut with no rubbing.
        PhotoTypographyTest.click(erase, "Undo all");
        // Undo all leaves a single rub view in the frame, drawing on a new bitmap and canvas with
        // no circles.
        assertEquals(1, frame.getChildCount());
        assertNotSame(rubbed, erase.bitmap);
        assertFalse(((ShadowCanvas) Shadow.extract(erase.bitmapCanvas)).hasDrawnCircle());
        // Crop again and back both close Erase and start Crop.
        PhotoTypographyTest.click(erase, "Crop again");
        assertTrue(erase.isFinishing());
        next(erase, Crop.class);

        erase = erase();
        erase.onBackPressed();
        assertTrue(erase.isFinishing());
        next(erase, Crop.class);
    }

    private static float[] matrix(ImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        // The first six entries in getValues order: scaleX, skewX, transX, skewY, scaleY, transY;
        // the perspective row is left out.
        return Arrays.copyOf(m, 6);
    }

    @Test
    public void boundingMovesWithOneFingerAndZoomsAndRotatesWithTwo() {
        Bounding.primary = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Bounding bounding = open(Bounding.class, new Intent());
        ImageView image = bounding.findViewById(R.id.imageView);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150));
        // A one-finger drag of (30, 50) becomes a pure translation.
        assertArrayEquals(new float[]{1, 0, 30, 0, 1, 50}, matrix(image), 0.001f);
        // A second finger 100 px away; spreading them to 200 px doubles the size about their midpoint (150,100).
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        image.dispatchTouchEvent(touch(secondDown, 100, 100, 200, 100));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        // Scaling by 2 about (150, 100) maps the x translation 30 to 2*30-150 = -90 and the y
        // translation 50 to 2*50-100 = 0.
        assertArrayEquals(new float[]{2, 0, 2 * 30 - 150, 0, 2, 2 * 50 - 100}, matrix(image), 0.001f);
        // Lifting a finger ends the gesture: moves change nothing until a new touch.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                50, 100, 250, 100));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0));
        // Still the matrix left by the spread: -90 and 0.
        assertArrayEquals(new float[]{2, 0, -90, 0, 2, 0}, matrix(image), 0.001f);

        // Turning the fingers a quarter turn at the same spacing rotates about the view's centre.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        image.dispatchTouchEvent(touch(secondDown, 100, 100, 200, 100));
        // The fingers go from horizontal to vertical and stay 100 px apart: 90 degrees at scale 1.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 50, 150, 150));
        Matrix turn = new Matrix();
        turn.setScale(2, 2);
        turn.postTranslate(-90, 0);
        // The pivot is the view's centre, not the fingers' midpoint (150, 100); integer division
        // halves the measured size.
        turn.postRotate(90, image.getMeasuredWidth() / 2, image.getMeasuredHeight() / 2);
        float[] expected = new float[9];
        turn.getValues(expected);
        assertArrayEquals(Arrays.copyOf(expected, 6), matrix(image), 0.001f);
    }
}
