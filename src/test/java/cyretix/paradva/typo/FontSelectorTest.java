/*
 * Checks the font picker through Robolectric. It opens from the main screen with fonts.txt in
 * DCIM/Typography holding one font, and its ticks mirror the file and ApplicationModel.fontList.
 * The last ticked font can't be unticked. Done or back restart ImageEditor or Sketch_activity,
 * whichever fromsketch names, only when the list differs from the fonts that screen last rendered.
 */
package cyretix.paradva.typo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class FontSelectorTest extends Host {
    File fonts;

    /** The font picker as the main screen's Fonts button opens it, fonts.txt holding only Aldo. */
    FontSelector open() throws Exception {
        fonts = new File(storage(), "DCIM/Typography/fonts.txt");
        fonts.getParentFile().mkdirs();
        Files.write(fonts.toPath(), "Aldo.ttf\n".getBytes());
        // With no editor registered, leaving the picker starts nothing.
        ImageEditor.activity = null;
        ImageEditor.fonts = null;
        FontSelector.fromsketch = false;
        MainScreenTest.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onClickFonts(null);
        FontSelector picker = Robolectric.buildActivity(FontSelector.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    static View row(FontSelector picker, int i) {
        return ((ListView) picker.findViewById(R.id.fontList)).getChildAt(i);
    }

    static CheckBox box(FontSelector picker, int i) {
        return row(picker, i).findViewById(R.id.chkFontSelected);
    }

    static List<String> list(Activity a) {
        return ((ApplicationModel) a.getApplication()).fontList;
    }

    @Test
    public void tickUntickKeepLastAndReadBack() throws Exception {
        FontSelector picker = open();
        // Row 3 holds Aldo; rows 0 and 2 hold 2Dumb and AdvertRegular, as the file checks below
        // show.
        TextView aldo = row(picker, 3).findViewById(R.id.fontName);
        assertEquals("Aldo", aldo.getText().toString());
        // The row's typeface is loaded from the font file itself.
        assertEquals("Aldo.ttf", ((ShadowTypeface) Shadow.extract(aldo.getTypeface())).getFontDescription().getFamilyName());
        assertTrue(box(picker, 3).isChecked());
        assertFalse(box(picker, 0).isChecked());

        // Unticking the only ticked font is refused: the box stays ticked, a toast explains, and
        // the file keeps its one line.
        box(picker, 3).performClick();
        assertTrue(box(picker, 3).isChecked());
        assertEquals("You must have at least one font selected", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Aldo.ttf"), Files.readAllLines(fonts.toPath()));

        box(picker, 0).performClick();
        // Tapping a font's name toggles its box too.
        row(picker, 2).findViewById(R.id.fontName).performClick();
        // New ticks are appended in tick order after the fonts already in the file.
        assertEquals(Arrays.asList("Aldo.ttf", "2Dumb.ttf", "AdvertRegular.ttf"), Files.readAllLines(fonts.toPath()));
        box(picker, 3).performClick();
        assertFalse(box(picker, 3).isChecked());
        // Unticking removes the font from both the in-memory list and the file.
        assertEquals(Arrays.asList("2Dumb.ttf", "AdvertRegular.ttf"), list(picker));
        assertEquals(Arrays.asList("2Dumb.ttf", "AdvertRegular.ttf"), Files.readAllLines(fonts.toPath()));

        picker.findViewById(R.id.done_text).performClick();
        assertTrue(picker.isFinishing());
        // With ImageEditor.activity null, nothing is restarted.
        assertNull(shadowOf(picker).getNextStartedActivity());
        // Reloads the list from the file, so the new picker's ticks come from what was written.
        FontUtil.readFontsFile(picker);
        FontSelector again = Robolectric.buildActivity(FontSelector.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box(again, 0).isChecked());
        assertTrue(box(again, 2).isChecked());
        assertFalse(box(again, 3).isChecked());
    }

    @Test
    public void doneAndBackRestartTheEditorThatOpenedItOnlyWhenFontsChanged() throws Exception {
        FontSelector picker = open();
        // An empty activity registered as the editor, whose last fonts equal the file's single
        // font.
        Activity image = Robolectric.buildActivity(Activity.class).setup().get();
        ImageEditor.activity = image;
        ImageEditor.fonts = new String[]{"Aldo.ttf"};
        // Back with an unchanged list finishes only the picker.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertFalse(image.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());

        picker = Robolectric.buildActivity(FontSelector.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // One more tick makes the list differ, so Done finishes the registered editor and starts a
        // fresh ImageEditor.
        box(picker, 0).performClick();
        picker.findViewById(R.id.done_text).performClick();
        assertTrue(image.isFinishing());
        assertEquals(ImageEditor.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        // The list now holds Aldo and 2Dumb, unlike the sketch's last fonts, so even back restarts
        // Sketch_activity and then clears fromsketch.
        FontSelector.fromsketch = true;
        Activity sketch = Robolectric.buildActivity(Activity.class).setup().get();
        Sketch_activity.activity = sketch;
        Sketch_activity.fonts = new String[]{"Aldo.ttf"};
        picker = Robolectric.buildActivity(FontSelector.class).setup().get();
        picker.onBackPressed();
        assertTrue(sketch.isFinishing());
        assertFalse(FontSelector.fromsketch);
        assertEquals(Sketch_activity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}
