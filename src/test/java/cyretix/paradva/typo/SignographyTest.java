/*
 * Covers the text-on-background path. MainActivity's signography tile opens the Signography1 grid,
 * and a grid tile opens Signography2 with that background and text colour. The font and size
 * controls change the EditText, and the options menu saves a PNG under DCIM/Typography and opens
 * ShareActivity1. Signography2 reads its background name and colours from static fields, so tests
 * that build it directly set those fields first. The remaining tests cover EditorApi's crop and
 * compositing, FileSystemUtils's failure when the folder cannot be made, the caret timer stopping
 * after destroy, and EditorEditText's font shrinking and resize limit.
 */
package cyretix.paradva.typo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import cyretix.paradva.typo.signo.EditorApi;
import cyretix.paradva.typo.signo.EditorEditText;
import cyretix.paradva.typo.signo.FileSystemUtils;

public class SignographyTest extends Host {
    @Test
    public void tileTextFontSizeSaveOpensShare() throws Exception {
        File dir = new File(storage(), "DCIM/Typography");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linsigno).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Signography1 grid = Robolectric.buildActivity(Signography1.class, next).setup().get();
        GridView gv = grid.findViewById(R.id.listView);
        // The header row takes the first two grid positions; position 4 is the third tile, bg_03.
        View tile = gv.getChildAt(4);
        TextView tileText = tile.findViewById(R.id.item_text);
        assertEquals("Text", tileText.getText().toString());
        assertEquals(0xFFC72D6D, tileText.getCurrentTextColor());
        // Position and id are both 4, the same grid position the tile was read from.
        gv.performItemClick(tile, 4, 4);

        Signography2 editor = Robolectric.buildActivity(Signography2.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        // Runs the work Signography2 posted while setting up, so the background and text are in
        // place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bg_03.png", Signography2.bgimagename);
        ImageView bgView = editor.findViewById(R.id.image_templ);
        // The background is scaled to the screen width less a 10 px margin on each side.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels - 2 * 10, bgView.getDrawable().getIntrinsicWidth());
        EditText text = editor.findViewById(R.id.edit_text);
        assertEquals("Text", text.getText().toString());
        assertEquals(0xFFC72D6D, text.getCurrentTextColor());
        text.setText("Hello");

        editor.findViewById(R.id.fontstyle).performClick();
        ListView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.fontlistview);
        // Row 3 of the font list names the font, and its typeface is loaded from the .ttf asset of
        // the same name.
        TextView row = (TextView) fonts.getAdapter().getView(3, null, fonts);
        assertEquals("Cartoonist-Hand", row.getText().toString());
        assertEquals("Cartoonist-Hand.ttf", shadowOf(row.getTypeface()).getFontDescription().getFamilyName());
        // Picking the row sets the same typeface on the editor's text.
        fonts.performItemClick(null, 3, 3);
        assertEquals("Cartoonist-Hand.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
        editor.findViewById(R.id.fontsize).performClick();
        assertTrue(editor.findViewById(R.id.textseeklay).isShown());
        ((SeekBar) editor.findViewById(R.id.fontsizeinsigno)).setProgress(20);
        assertEquals(20f, text.getTextSize(), 0f);

        assertTrue(shadowOf(editor).clickMenuItem(R.id.displayOptionsMenu));
        assertEquals(ShareActivity1.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        File png = new File(ShareActivity1.path);
        // Compared in canonical form so that two spellings of the same folder still match.
        assertEquals(dir.getCanonicalFile(), png.getParentFile().getCanonicalFile());
        assertTrue(png.getName().matches("Signography-\\d+\\.png"));
        Bitmap out = BitmapFactory.decodeFile(png.getPath());
        Bitmap bg = BitmapFactory.decodeStream(editor.getAssets().open("Bg/bg_03.png"));
        // The saved image has the size of the background asset, not the on-screen size.
        assertEquals(bg.getWidth(), out.getWidth());
        assertEquals(bg.getHeight(), out.getHeight());
        // Saving finishes both the editor and the grid behind it.
        assertTrue(editor.isFinishing());
        assertTrue(grid.isFinishing());
    }

    @Test
    public void editorWithoutItsBackgroundClosesWithAMessage() {
        Signography2.bgimagename = null; // as after the process was restarted
        Signography2 editor = Robolectric.buildActivity(Signography2.class).setup().get();
        // The editor finishes itself with a toast instead of running without a background.
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leftEditorMovesTheCaretNoMore() {
        // Sets the static fields the grid would otherwise set before opening the editor.
        Signography2.bgimagename = "bg_01.png";
        Signography2.imagetextcolor = "#ffffff";
        Signography2.imageshadowcolor = "#000000";
        ActivityController<Signography2> editor = Robolectric.buildActivity(Signography2.class).setup();
        // Six seconds lets the repeating caret task run. After finish and destroy, six more
        // seconds leave no scheduled task, and ZERO from getNextScheduledTaskTime means the queue
        // is empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        editor.get().finish();
        editor.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void cropEditorBitmapDropsHalfTheClipTopAndBottom() {
        // Each row y stores y in its blue byte, so a pixel's value tells which source row it came
        // from.
        Bitmap src = Bitmap.createBitmap(3, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 3; x++) src.setPixel(x, y, 0xFF000000 | y);
        Bitmap crop = new EditorApi(RuntimeEnvironment.getApplication()).cropEditorBitmap(src);
        assertEquals(3, crop.getWidth());
        // Rows 25 to 74 remain: row 0 of the crop is source row 25, and row 49 is source row 74.
        // That removes 25 rows from the top and 25 from the bottom, 50 in all.
        assertEquals(100 - EditorApi.EDITOR_IMAGE_CLIP_SIZE, crop.getHeight());
        assertEquals(0xFF000000 | 25, crop.getPixel(0, 0));
        assertEquals(0xFF000000 | 74, crop.getPixel(2, 49));
    }

    @Test
    public void buildOutputImagePlacesTheScaledBlockOnTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        EditorApi api = new EditorApi(app);
        // Scale 2 halves the block's screen size in the output, and the margin of 20 shifts x by
        // 20/2.
        api.setScale(2);
        api.setEditorImageMargin(20);
        Bitmap bg = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.BLUE);
        RelativeLayout block = new RelativeLayout(app);
        EditText text = new EditText(app);
        text.setId(R.id.edit_text);
        text.setBackgroundColor(Color.RED);
        // The text fills the block and is red, so the block's area shows up as red pixels. The
        // handle is 10x10.
        block.addView(text, new RelativeLayout.LayoutParams(-1, -1));
        ImageView handle = new ImageView(app);
        block.addView(handle, new RelativeLayout.LayoutParams(10, 10));
        block.setLayoutParams(new ViewGroup.LayoutParams(100, 60));
        block.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        block.layout(0, 0, 100, 60);

        // 100x60 screen px at scale 2 is 50x30; x = 60 - 20/2, y = 40 + 25 (the rows cropEditorBitmap hid).
        Bitmap out = api.buildOutputImage(bg, block, 60, 40);
        assertEquals(200, out.getWidth());
        assertEquals(150, out.getHeight());
        // Red covers exactly columns 50–99 and rows 65–94. Column 49, column 100 and row 95 are
        // blue, so the block occupies 50x30 at (50, 65).
        assertEquals(Color.RED, out.getPixel(50, 65));
        assertEquals(Color.RED, out.getPixel(99, 94));
        assertEquals(Color.BLUE, out.getPixel(49, 65));
        assertEquals(Color.BLUE, out.getPixel(100, 94));
        assertEquals(Color.BLUE, out.getPixel(99, 95));
        // After drawing, the handle is visible and the block has a background again.
        assertEquals(View.VISIBLE, handle.getVisibility());
        assertNotNull(block.getBackground());

        // A block without a pixel size gives only the background, and says so.
        block.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 60));
        out = api.buildOutputImage(bg, block, 60, 40);
        assertEquals(Color.BLUE, out.getPixel(50, 65));
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithNoFolderGivesEmptyPathAndToast() throws Exception {
        File dcim = new File(storage(), "DCIM");
        // DCIM as a plain file: no Typography folder can be made in it.
        assertTrue(dcim.delete() && dcim.createNewFile());
        Application app = RuntimeEnvironment.getApplication();
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Saving into the blocked folder returns an empty path instead of throwing.
        assertEquals("", FileSystemUtils.saveImageToExternalStorage(app, image, true));

        Signography2.bgimagename = "bg_01.png";
        Signography2.imagetextcolor = "#ffffff";
        Signography2.imageshadowcolor = "#000000";
        Signography2 editor = Robolectric.buildActivity(Signography2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving from the menu with no usable folder shows a toast, starts no share screen and
        // leaves the editor open.
        assertTrue(shadowOf(editor).clickMenuItem(R.id.displayOptionsMenu));
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void textBlockFitsAddedLinesAndKeepsItsSizeOnAShortResize() {
        storage();
        Signography2.bgimagename = "bg_01.png";
        Signography2.imagetextcolor = "#ffffff";
        Signography2.imageshadowcolor = "#000000";
        Signography2 editor = Robolectric.buildActivity(Signography2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A line wider than the block, then two short lines under it: three lines shrink the font a step.
        EditorEditText text = editor.findViewById(R.id.edit_text);
        String line = "x".repeat(300);
        text.setText(line);
        shadowOf(Looper.getMainLooper()).idle();
        // One line of 300 characters is wider than the block and brings the size to 0.8 of the
        // default. Three lines bring it to 0.6, another 0.2 of the default.
        assertEquals(text.getDefFontSize() * 0.8f, text.getTextSize(), 0.01f);
        text.setText(line + "\na\nb");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text.getDefFontSize() * 0.6f, text.getTextSize(), 0.01f);

        // A first drag of the resize handle far up-left, below the minimum size, keeps the block's size.
        View resize = editor.findViewById(R.id.resize_img);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) editor.findViewById(R.id.move_layout).getLayoutParams();
        // The block's size is recorded before the drag so it can be compared afterwards.
        int width = lp.width, height = lp.height;
        long t = SystemClock.uptimeMillis();
        // The handle moves from (300, 300) to (100, 100), 200 px up and left. Both dimensions stay
        // unchanged because the result would be below the minimum.
        resize.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        resize.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        assertEquals(width, lp.width);
        assertEquals(height, lp.height);
    }
}
