/*
 * Runs the pencil-sketch screen end to end through PhotoTypographyTest's pick, crop and save
 * helpers. It then checks the pixel math on tiny bitmaps and arrays whose expected values can be
 * worked out by hand.
 */
package cyretix.paradva.typo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(shadows = PhotoTypographyTest.DeviceMatrix.class)
public class SketchTypographyTest extends Host {
    @Test
    public void galleryPhotoIsSketchedSavedAndRestartedOnNewWords() throws Exception {
        PhotoTypographyTest.start();
        Sketch_activity sketch = PhotoTypographyTest.cropAndEdit(PhotoTypographyTest.pick(R.id.linsketch), Sketch_activity.class);
        Bitmap drawn = ((BitmapDrawable) ((ImageView) sketch.findViewById(R.id.orignalimage)).getDrawable()).getBitmap();
        assertEquals(160, drawn.getWidth());
        int px = drawn.getPixel(80, 30);
        // Equal red, green and blue at a pixel in the middle of the image show that the drawn
        // result is gray.
        assertTrue(Color.red(px) == Color.green(px) && Color.green(px) == Color.blue(px));
        PhotoTypographyTest.wordsStandOut(sketch);
        PhotoTypographyTest.saveAndShare(sketch);

        PhotoTypographyTest.click(sketch, "Words");
        WordEditor words = Robolectric.buildActivity(WordEditor.class, shadowOf(sketch).getNextStartedActivity()).setup().get();
        ((EditText) words.findViewById(R.id.wordcam_text)).setText("Sketch");
        words.findViewById(R.id.btnAdd).performClick();
        words.findViewById(R.id.done_word).performClick();
        // Adding a word changes the list, so Done finishes the sketch screen that opened the
        // editor and starts a fresh Sketch_activity.
        assertTrue(sketch.isFinishing());
        Intent restart = shadowOf(words).getNextStartedActivity();
        assertEquals(Sketch_activity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void cancelledSketchCaptureStartsNoCrop() throws Exception {
        PhotoTypographyTest.start();
        Intent capture = PhotoTypographyTest.choose(R.id.linsketch, R.id.cam);
        shadowOf(PhotoTypographyTest.main).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // A cancelled camera capture leaves nothing started, so no crop step follows.
        assertNull(shadowOf(PhotoTypographyTest.main).getNextStartedActivity());
    }

    @Test
    public void pencilSketchDodgesGrayOverItsBlurredInverse() {
        // A flat gray g: the blur keeps the inverse flat, so each pixel is g * 256 / (g + 1), at most 255.
        int[][] grayToSketch = {{0, 0}, {100, 253}, {200, 254}, {255, 255}};
        for (int[] c : grayToSketch) {
            Bitmap flat = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
            flat.eraseColor(Color.rgb(c[0], c[0], c[0]));
            Bitmap out = ImageFilters.pencilSketch(flat);
            // The two corners sit at the blur's edges, and a flat input must give the same value
            // there as inside.
            assertEquals(Color.rgb(c[1], c[1], c[1]), out.getPixel(0, 0));
            assertEquals(Color.rgb(c[1], c[1], c[1]), out.getPixel(3, 2));
        }
    }

    @Test
    public void squareChannelsAndGaussianBlur() {
        Bitmap one = Bitmap.createBitmap(new int[]{Color.argb(200, 128, 255, 0)}, 1, 1, Bitmap.Config.ARGB_8888);
        // Each colour channel c becomes c * c / 255 and alpha is kept: 128 gives 16384 / 255,
        // about 64.25, so 64.
        assertEquals(Color.argb(200, 64, 255, 0), ImageUtils.squareChannels(one).getPixel(0, 0));

        int[] row = {0, 0, 0, 255, 0, 0, 0}, column = row.clone(), flat = {90, 90, 90, 90, 90, 90}, none = row.clone();
        int[] spread = {0, 0, 42, 169, 42, 0, 0};
        // Blurring along x over a 7 x 1 row spreads the lone 255 into 42, 169, 42 and returns 0;
        // those add up to 253 after rounding. The (0, 1) call over a 1 x 7 column below gives the
        // same spread.
        assertEquals(0, ImageUtils.gaussianBlur(row, 1, 0, 7, 1));
        assertArrayEquals(spread, row);
        ImageUtils.gaussianBlur(column, 0, 1, 1, 7);
        assertArrayEquals(spread, column);
        // A flat block stays flat, and zero for both blur arguments leaves the data as it was.
        ImageUtils.gaussianBlur(flat, 2, 2, 3, 2);
        assertArrayEquals(new int[]{90, 90, 90, 90, 90, 90}, flat);
        ImageUtils.gaussianBlur(none, 0, 0, 7, 1);
        assertArrayEquals(new int[]{0, 0, 0, 255, 0, 0, 0}, none);
    }
}
