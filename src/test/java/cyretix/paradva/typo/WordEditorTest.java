/*
 * Checks the word list editor: adding and refusing words, deleting after a confirm dialog, and
 * clearing. It also checks that ApplicationModel.wordList and DCIM/Typography/words.txt under the
 * test storage stay in step. Other tests cover Done and Back. When the words changed, these
 * restart whichever image or sketch editor the static fields record; otherwise they just close.
 */
package cyretix.paradva.typo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** A tall screen, so the list shows every row. */
@Config(qualifiers = "h1000dp")
public class WordEditorTest extends Host {
    /**
     * Set by open() to words.txt under the test storage root, where the editor saves its list.
     */
    File words;

    /** The word list as the main screen's Words button opens it, with no editor open yet. */
    WordEditor open() {
        // ImageEditor.activity, ImageEditor.words and WordEditor.fromsketch are static, so they
        // outlive a single test. Clearing them means no image or sketch editor counts as open when
        // the list closes.
        words = new File(storage(), "DCIM/Typography/words.txt");
        ImageEditor.activity = null;
        ImageEditor.words = null;
        WordEditor.fromsketch = false;
        MainScreenTest.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onClickWords(null);
        // The intent that the Words button started is built into the editor, so it opens as the
        // app would launch it.
        return Robolectric.buildActivity(WordEditor.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void type(WordEditor editor, String text) {
        ((EditText) editor.findViewById(R.id.wordcam_text)).setText(text);
    }

    static List<String> list(Activity a) {
        return ((ApplicationModel) a.getApplication()).wordList;
    }

    static List<String> rows(WordEditor editor) {
        ListView lv = editor.findViewById(R.id.wordList);
        // Idling lets the ListView lay out after adapter changes. Only laid-out rows are children,
        // which is why the class asks for a tall screen.
        shadowOf(Looper.getMainLooper()).idle();
        String[] texts = new String[lv.getChildCount()];
        for (int i = 0; i < texts.length; i++) texts[i] = ((TextView) lv.getChildAt(i).findViewById(R.id.textView)).getText().toString();
        return Arrays.asList(texts);
    }

    @Test
    public void addRefuseDeleteAndReadBack() throws Exception {
        WordEditor editor = open();
        EditText field = editor.findViewById(R.id.wordcam_text);
        type(editor, "Sun");
        editor.findViewById(R.id.btnAdd).performClick();
        type(editor, "Hi");
        // Enter, sent as a down and then an up event, adds the typed word as the Add button does
        // and empties the field.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("", field.getText().toString());
        // The file begins with Love, Smile and Happy, the list that a missing words.txt gives, and
        // each added word is written at once.
        assertEquals(Arrays.asList("Love", "Smile", "Happy", "Sun", "Hi"), Files.readAllLines(words.toPath()));
        assertEquals(Arrays.asList("Love", "Smile", "Happy", "Sun", "Hi"), rows(editor));

        // Blank input is refused. A space plus one mark gets the two-character message, yet a lone
        // letter "a" and the two marks ".!" are both accepted.
        type(editor, "  ");
        editor.findViewById(R.id.btnAdd).performClick();
        assertEquals("Please type in a word", field.getError().toString());
        type(editor, " .");
        editor.findViewById(R.id.btnAdd).performClick();
        assertEquals("Please type Min 2 Character", field.getError().toString());
        type(editor, "a");
        editor.findViewById(R.id.btnAdd).performClick();
        type(editor, ".!");
        editor.findViewById(R.id.btnAdd).performClick();
        assertEquals(Arrays.asList("Love", "Smile", "Happy", "Sun", "Hi", "a", ".!"), list(editor));

        ListView lv = editor.findViewById(R.id.wordList);
        // Row 1 is Smile. Its delete button asks first, and the negative button leaves all seven
        // words.
        lv.getChildAt(1).findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, list(editor).size());
        lv.getChildAt(1).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Love", "Happy", "Sun", "Hi", "a", ".!"), rows(editor));

        // A new editor with no intent reads the list back from the file, which shows the deletion
        // was saved.
        WordEditor again = Robolectric.buildActivity(WordEditor.class).setup().get();
        assertEquals(Arrays.asList("Love", "Happy", "Sun", "Hi", "a", ".!"), rows(again));
    }

    @Test
    public void clearAllThenDoneOrBackGiveDefaultsAndJustCloseFromMainScreen() throws Exception {
        WordEditor editor = open();
        // Clear All empties both the list and the file at once, but the file is kept with zero
        // lines.
        editor.findViewById(R.id.btnClearAll).performClick();
        assertEquals(0, list(editor).size());
        assertEquals(0, Files.readAllLines(words.toPath()).size());
        // With no editor recorded by open(), Done just finishes without starting anything. The
        // empty list is saved back as the three defaults.
        editor.findViewById(R.id.done_word).performClick();
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(Arrays.asList("Love", "Smile", "Happy"), Files.readAllLines(words.toPath()));

        editor = Robolectric.buildActivity(WordEditor.class).setup().get();
        editor.findViewById(R.id.btnClearAll).performClick();
        // Back after Clear All does the same, and the in-memory list returns to the defaults as
        // well.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(Arrays.asList("Love", "Smile", "Happy"), list(editor));
    }

    @Test
    public void aWordsFileThatCantBeWrittenIsReported() {
        WordEditor editor = open();
        // The list is emptied in memory only, before the file is swapped for a folder.
        list(editor).clear();
        // A folder where words.txt stands: it exists, but can't be opened for writing.
        assertTrue(words.delete() && words.mkdir());
        editor.findViewById(R.id.done_word).performClick();
        assertEquals("Error: words list could not be saved.", ShadowToast.getTextOfLatestToast());
    }

    /** An open editor as ImageEditor/Sketch_activity.onCreate leaves it: the screen and the words it drew. */
    static Activity editorOpen(String[] drawn, boolean sketch) {
        // A bare Activity takes the place of the open editor; only whether it finishes is checked.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        if (sketch) { Sketch_activity.activity = screen; Sketch_activity.words = drawn; }
        else { ImageEditor.activity = screen; ImageEditor.words = drawn; }
        return screen;
    }

    @Test
    public void doneAndBackRestartTheEditorThatOpenedItOnlyWhenWordsChanged() {
        WordEditor editor = open();
        Activity image = editorOpen(new String[]{"Love", "Smile", "Happy"}, false);
        // The list still matches the three words the image editor drew, so Done closes only the
        // word list.
        editor.findViewById(R.id.done_word).performClick();
        assertTrue(editor.isFinishing());
        assertFalse(image.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor = Robolectric.buildActivity(WordEditor.class).setup().get();
        type(editor, "Sun");
        editor.findViewById(R.id.btnAdd).performClick();
        // After Sun is added, the list differs from the drawn words, so Back finishes the image
        // screen and starts ImageEditor again.
        editor.onBackPressed();
        assertTrue(image.isFinishing());
        assertEquals(ImageEditor.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // With fromsketch set and only Love drawn, Done restarts Sketch_activity instead and
        // clears the flag.
        WordEditor.fromsketch = true;
        Activity sketch = editorOpen(new String[]{"Love"}, true);
        editor = Robolectric.buildActivity(WordEditor.class).setup().get();
        editor.findViewById(R.id.done_word).performClick();
        assertTrue(sketch.isFinishing());
        assertFalse(WordEditor.fromsketch);
        assertEquals(Sketch_activity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void specialCharacterCount() {
        // The activity is only built, with no setup, because counting needs no views.
        WordEditor editor = Robolectric.buildActivity(WordEditor.class).get();
        // Marks such as . ! * and / count one each. The hyphen, spaces and tabs count nothing, and
        // null gives 0.
        assertEquals(2, editor.getSpecialCharacterCount("a.b!"));
        assertEquals(2, editor.getSpecialCharacterCount("**"));
        assertEquals(1, editor.getSpecialCharacterCount(" /"));
        assertEquals(0, editor.getSpecialCharacterCount("Hello-world"));
        assertEquals(0, editor.getSpecialCharacterCount(null));
        assertEquals(0, editor.getSpecialCharacterCount(" \t"));
    }

    @Test
    /** A missing file gives the defaults (MainScreenTest's start); so does an empty one. Kept lines read as they are. */
    public void emptyFilesGiveDefaultsAndKeptFilesReadAsTheyAre() throws Exception {
        File dir = new File(storage(), "DCIM/Typography");
        dir.mkdirs();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Files.write(new File(dir, "words.txt").toPath(), new byte[0]);
        Files.write(new File(dir, "fonts.txt").toPath(), new byte[0]);
        // Zero-byte files read the same as missing ones: both lists get their defaults, and
        // fonts.txt is rewritten with them.
        WordUtil.readWordsFile(a);
        FontUtil.readFontsFile(a);
        assertEquals(Arrays.asList("Love", "Smile", "Happy"), list(a));
        assertEquals(Arrays.asList("Aldo.ttf", "rabiohead.ttf", "Cafeta.ttf"), ((ApplicationModel) a.getApplication()).fontList);
        assertEquals(Arrays.asList("Aldo.ttf", "rabiohead.ttf", "Cafeta.ttf"), Files.readAllLines(new File(dir, "fonts.txt").toPath()));

        // The blank middle line is kept as an empty entry rather than dropped.
        Files.write(new File(dir, "words.txt").toPath(), "Sun\n\nMoon\n".getBytes());
        Files.write(new File(dir, "fonts.txt").toPath(), "Janda.ttf\n".getBytes());
        WordUtil.readWordsFile(a);
        FontUtil.readFontsFile(a);
        assertEquals(Arrays.asList("Sun", "", "Moon"), list(a));
        assertEquals(Arrays.asList("Janda.ttf"), ((ApplicationModel) a.getApplication()).fontList);
    }
}
