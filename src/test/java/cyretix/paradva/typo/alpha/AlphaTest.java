package cyretix.paradva.typo.alpha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import cyretix.paradva.typo.Host;
import cyretix.paradva.typo.MainActivity;
import cyretix.paradva.typo.R;
import cyretix.paradva.typo.ShareActivity1;
import cyretix.paradva.typo.TinyDB;

public class AlphaTest extends Host {

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Runs the main looper (and its clock) while background work goes on, until done says so or 60 s pass. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    @Test
    public void nameToListOfThirtyToEditorToSavedPicture() throws Exception {
        File storage = Host.storage();
        Alpha_list.isfrom = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.linalpha).performClick();
        Alpha_main main = Robolectric.buildActivity(Alpha_main.class, next(home)).setup().get();
        ((EditText) main.findViewById(R.id.alpha_edittext)).setText("Ab cdefg");
        main.findViewById(R.id.alpha_next).performClick();

        Alpha_list list = Robolectric.buildActivity(Alpha_list.class, next(main)).setup().get();
        waitFor(() -> list.start >= 30);
        ListView rows = list.findViewById(R.id.alpha_list);
        assertEquals(30, rows.getAdapter().getCount());
        // a batch is appended on the main thread and the list told; its loading row takes no taps
        list.start = 25;
        list.end = 30;
        Thread batch = list.new ThreadGetMoreData();
        batch.start();
        batch.join();
        assertEquals(30, list.finalshort.size());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(rows.getAdapter().isEnabled(30));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(35, rows.getCount());
        rows.performItemClick(null, 3, 3);
        assertSame(list.finalbig.get(3), Alpha_editor.main);
        assertTrue(list.isFinishing());

        Alpha_editor editor = Robolectric.buildActivity(Alpha_editor.class, next(list)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, editor.stickerSeriesView.getStickList().size());
        editor.findViewById(R.id.text_save).performClick();
        waitFor(editor::isFinishing);
        assertTrue(editor.stickerSeriesView.getStickList().get(0).isHideFrame);
        assertEquals(ShareActivity1.class.getName(), next(editor).getComponent().getClassName());
        File saved = new File(ShareActivity1.path);
        assertEquals(new File(storage, "TextoGraphy"), saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().matches("MI_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(editor.frameLayout.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    @Config(qualifiers = "tr")
    public void editorFromMainTakesCameraStylesAndAFailedSave() throws Exception {
        File storage = Host.storage();
        assertTrue(new File(storage, "TextoGraphy").createNewFile());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // under a Turkish locale a capital I still gives the tile i (not dotless ı and no tiles)
        new TinyDB(RuntimeEnvironment.getApplication()).putString("alphaname", "I");
        Alpha_editor editor = Robolectric.buildActivity(Alpha_editor.class, new Intent()
                .putExtra("Frommain", true).putExtra("pos", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, editor.stickerSeriesView.getStickList().size());

        // the camera gets a content Uri; a cancelled capture starts no crop
        editor.hListView.performItemClick(null, 1, 1);
        Intent capture = next(editor);
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        shadowOf(editor).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(next(editor));

        // another style: the shown bitmap is recycled only once its sticker is replaced
        Bitmap shown = Alpha_editor.main;
        editor.hlistview_item.performItemClick(null, 1, 1);
        assertFalse(shown.isRecycled());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isRecycled());
        assertEquals(1, editor.stickerSeriesView.getStickList().size());

        // a save that cannot make its folder says so and stays
        editor.findViewById(R.id.text_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void nameTakesLettersAndSpacesUpTo16AndMustNotBeBlank() {
        Alpha_main main = Robolectric.buildActivity(Alpha_main.class).setup().get();
        EditText name = main.findViewById(R.id.alpha_edittext);
        name.setText("Ab1");
        assertEquals("", name.getText().toString());
        for (String typed : new String[]{"A", "b", "1", "-", " ", "c"}) name.append(typed);
        assertEquals("Ab c", name.getText().toString());
        name.setText("abcdefghijklmnopqrst");
        assertEquals("abcdefghijklmnop", name.getText().toString());

        name.setText("   ");
        for (int button : new int[]{R.id.alpha_fix, R.id.alpha_next}) {
            main.findViewById(button).performClick();
            assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
            assertNull(next(main));
        }
        name.setText("Ab c");
        main.myspinner.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.alpha_fix).performClick();
        Intent fix = next(main);
        assertEquals(Alpha_editor.class.getName(), fix.getComponent().getClassName());
        assertTrue(fix.getBooleanExtra("Frommain", false));
        assertEquals(4, fix.getIntExtra("pos", -1));
    }

    @Test
    public void getnumarraylistMapsSpaceToZeroLettersTo1To26AndDropsTheRest() {
        for (ArrayList<Integer> nums : Arrays.asList(new Alpha_list().getnumarraylist("az b-Z9!y"),
                new Alpha_editor().getnumarraylist("az b-Z9!y"))) {
            assertEquals(Arrays.asList(1, 26, 0, 2, 25), nums);
        }
        assertEquals(Arrays.asList(0), new Alpha_list().getnumarraylist("ABC 123"));
    }

    private static Bitmap merge(String text) {
        return merge(text, 0);
    }

    /** Tile for code c: letters 10 wide (30 up to code wide) and 5+c high, the space 4 wide and 3 high, each its own colour. */
    private static Bitmap merge(String text, int wide) {
        Alpha_list.nums = new Alpha_list().getnumarraylist(text);
        ArrayList<Bitmap> tiles = new ArrayList<>();
        for (int c : Alpha_list.nums) {
            Bitmap t = Bitmap.createBitmap(c == 0 ? 4 : c <= wide ? 30 : 10, c == 0 ? 3 : 5 + c, Bitmap.Config.ARGB_8888);
            t.eraseColor(colour(c));
            tiles.add(t);
        }
        return new Alpha_list().mergeBitmap(tiles);
    }

    private static int colour(int code) {
        return 0xFF000000 | (code + 1) * 0x0900;
    }

    private static void assertMerged(Bitmap b, int w, int h, int... xyCode) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
        for (int i = 0; i < xyCode.length; i += 3)
            assertEquals(xyCode[i + 2] < 0 ? 0 : colour(xyCode[i + 2]), b.getPixel(xyCode[i], xyCode[i + 1]));
    }

    @Test
    public void mergeBitmapLaysTilesOutInOneOrTwoRows() {
        // up to six tiles: one row, the space drawn as a tile, height of the tallest
        assertMerged(merge("abc de"), 54, 10, 0, 0, 1, 30, 0, 0, 53, 9, 5);
        // seven tiles without a space: still one row
        assertMerged(merge("abcdefg"), 70, 12, 69, 11, 7);
        // with a space: split at the first one (not drawn); the narrower top row is centred
        assertMerged(merge("ab cdef"), 40, 7 + 11, 0, 0, -1, 10, 0, 1, 29, 6, 2, 0, 7, 3, 39, 17, 6);
        // the row of fewer but wider tiles sets the width; the other row is centred under it
        assertMerged(merge("ab cdef", 2), 60, 7 + 11, 0, 0, 1, 59, 6, 2, 9, 7, -1, 10, 7, 3, 49, 17, 6);
        // above seven tiles without a space: halves, the top one (a-d) centred over the bottom (e-i)
        assertMerged(merge("abcdefghi"), 50, 9 + 14, 4, 0, -1, 5, 0, 1, 0, 9, 5, 49, 22, 9);
    }

    @Test
    public void cropBitmapTransparencyKeepsTheNonTransparentArea() {
        Alpha_list list = new Alpha_list();
        Bitmap b = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        assertNull(list.CropBitmapTransparency(b));
        b.setPixel(3, 2, 0x01000000);
        b.setPixel(7, 5, Color.RED);
        Bitmap crop = list.CropBitmapTransparency(b);
        assertEquals("5x4", crop.getWidth() + "x" + crop.getHeight());
        assertEquals(0x01000000, crop.getPixel(0, 0));
        assertEquals(Color.RED, crop.getPixel(4, 3));
    }
}
