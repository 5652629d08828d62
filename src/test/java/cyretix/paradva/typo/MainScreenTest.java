/*
 * Drives MainActivity under Robolectric on the external storage that Host.storage() mounts, and
 * checks several behaviours: the permission request at start, the word and font lists it writes
 * under DCIM/Typography, the welcome dialog tied to a preference, the tiles that need storage or
 * camera permission before starting other screens, and the exit confirmation. Each test starts
 * with no runtime permission granted. grant adds permissions partway through, so each tile is
 * tried first while refused and then while allowed. next and pick read the shadow's queue of
 * started activities and the latest dialog, so every check has to follow the click that caused it.
 */
package cyretix.paradva.typo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class MainScreenTest extends Host {
    /**
     * The exact toast text MainActivity shows when a permission a tile needs is missing. Every
     * refusal check compares against it character for character.
     */
    static final String ASK = "Please Allow Permission to Make Typography";

    /**
     * Grants on the shadow application, so every later permission check made by any activity in
     * the same test sees these permissions as granted.
     */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Takes the next intent from the shadow's started-activity queue and returns its target class
     * name. If nothing was started, getComponent is reached on null and the test fails right
     * there.
     */
    static String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startAsksPermissionsWritesListsAndOpensPreferences() throws Exception {
        // storage() has to run before the activity is built so that external storage is mounted by
        // the time onCreate writes the lists.
        File dir = new File(storage(), "DCIM/Typography");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs the lifecycle through onResume, and the request is made during it.
        // Comparing as lists also fixes the order: write storage first, then camera.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                Arrays.asList(asked.requestedPermissions));
        assertEquals(Arrays.asList("Love", "Smile", "Happy"), Files.readAllLines(new File(dir, "words.txt").toPath()));
        assertEquals(Arrays.asList("Aldo.ttf", "rabiohead.ttf", "Cafeta.ttf"),
                Files.readAllLines(new File(dir, "fonts.txt").toPath()));
        // The model's wordList matches the file's lines, so the list is loaded into the
        // application as well as written to disk.
        assertEquals(Arrays.asList("Love", "Smile", "Happy"), ((ApplicationModel) main.getApplication()).wordList);

        // performPanelIdentifierAction returns true only if the activity handled the item. The
        // intent it starts is then taken from the queue by next.
        assertTrue(main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.displayOptionsMenu, 0));
        assertEquals(PreferencesActivity.class.getName(), next(main));
        // Robolectric does not launch the intent, so the preferences screen is built separately to
        // read the checkbox's initial value.
        PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        CheckBoxPreference welcome = (CheckBoxPreference) screen.findPreference(PreferencesActivity.PREF_SHOW_WELCOME_MSG);
        assertTrue(welcome.isChecked());
    }

    @Test
    public void welcomeShowsUntilTickedOffAndComesBackWithThePreference() {
        storage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The welcome dialog appears during setup because the preference starts out checked.
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(welcome.isShowing());
        assertEquals(main.getString(R.string.welcome_msg), shadowOf(welcome).getMessage().toString());
        ((CheckBox) shadowOf(welcome).getView()).performClick();
        // The dialog's custom view is the checkbox, which is ticked first and then confirmed.
        // Idling the main looper lets the posted dismiss run before isShowing is checked.
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(welcome.isShowing());

        // A second MainActivity shows no new dialog: the latest dialog is still the first one,
        // which proves the tick was stored.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(welcome, ShadowAlertDialog.getLatestAlertDialog());
        // Checking the preference again on the settings screen makes the next MainActivity show a
        // new welcome dialog.
        PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        ((CheckBoxPreference) screen.findPreference(PreferencesActivity.PREF_SHOW_WELCOME_MSG)).setChecked(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotSame(welcome, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void tilesAskForStorageThenOpenTheirScreens() {
        storage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without write permission the tile shows ASK and requests permissions with code 92. The
        // queue is cleared so that next afterwards sees only starts made after the grant.
        main.findViewById(R.id.linsigno).performClick();
        assertEquals(ASK, ShadowToast.getTextOfLatestToast());
        assertEquals(92, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main).clearNextStartedActivities();

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.linsigno).performClick();
        assertEquals(Signography1.class.getName(), next(main));
        main.findViewById(R.id.linalpha).performClick();
        // The alpha screen is matched by its name string rather than by a class literal.
        assertEquals("cyretix.paradva.typo.alpha.Alpha_main", next(main));
        // The words and fonts handlers are called directly with a null view, which they accept
        // here.
        main.onClickWords(null);
        assertEquals(WordEditor.class.getName(), next(main));
        main.onClickFonts(null);
        assertEquals(FontSelector.class.getName(), next(main));
    }

    /** Opens the camera/gallery dialog from a tile and taps one of its two pictures. */
    static void pick(MainActivity main, int tile, int choice) {
        // Both photo tiles open the same two-picture dialog, which must close once a picture is
        // tapped.
        main.findViewById(tile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(choice).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void photoAndSketchDialogsStartCameraOrGalleryOncePermitted() {
        storage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any grant, both choices on both tiles end at the ASK toast.
        pick(main, R.id.lincamera, R.id.gall);
        assertEquals(ASK, ShadowToast.getTextOfLatestToast());
        pick(main, R.id.linsketch, R.id.cam);
        assertEquals(ASK, ShadowToast.getTextOfLatestToast());
        assertEquals(92, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main).clearNextStartedActivities();

        // With only write storage granted, the gallery choice starts ACTION_PICK for a result:
        // code 222 from the camera tile and 223 from the sketch tile. The camera choice still asks
        // for permission.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(main, R.id.lincamera, R.id.gall);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(222, gallery.requestCode);
        pick(main, R.id.linsketch, R.id.gall);
        assertEquals(223, shadowOf(main).getNextStartedActivityForResult().requestCode);
        pick(main, R.id.lincamera, R.id.cam);
        assertEquals(ASK, ShadowToast.getTextOfLatestToast());
        shadowOf(main).clearNextStartedActivities();

        grant(Manifest.permission.CAMERA);
        // Once CAMERA is granted, the capture intent carries an EXTRA_OUTPUT Uri and uses code 111
        // from the camera tile and 112 from the sketch tile. Together the four codes tell apart
        // both the source and the tile.
        pick(main, R.id.lincamera, R.id.cam);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(111, camera.requestCode);
        pick(main, R.id.linsketch, R.id.cam);
        assertEquals(112, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backAsksBeforeExit() {
        storage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back only shows the dialog. The negative button leaves the activity running, while the
        // positive one finishes it once the looper has run.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertFalse(main.isFinishing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
