/*
 * Runs the photo path end to end under Robolectric. writePhoto puts a PNG in DCIM, Gallery serves
 * it under the "media" authority, MainActivity turns the pick result into a UCropActivity intent,
 * the crop result opens ImageEditor, and Save opens ShareActivity1. start sets the static main
 * that choose, pick and cropAndEdit all act on, so start must come first in each photo test. await
 * pumps the main looper while background loading and rendering finish. The file also covers
 * cancelled and empty results, rendering with no word list, and the transforms of
 * ImageProcessTask.flip and rotateImage.
 */
package cyretix.paradva.typo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowLegacyMatrix;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Config installs DeviceMatrix for every test in this class, UCrop's matrices included.
 */
@Config(shadows = PhotoTypographyTest.DeviceMatrix.class)
public class PhotoTypographyTest extends Host {
    /** A device's Matrix.set(itself) keeps its values (UCrop's image matrix does that); Robolectric's resets them. */
    @Implements(Matrix.class)
    public static class DeviceMatrix extends ShadowLegacyMatrix {
        @RealObject Matrix real;
        /**
         * real is the Matrix this shadow belongs to, so the comparison skips exactly the m.set(m)
         * case and passes every other source to the legacy copy.
         */
        @Implementation @Override protected void set(Matrix src) { if (src != real) super.set(src); }
    }

    /** The device's MediaStore: one picked photo, a PNG the host wrote. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. start assigns it before
         * the provider is built, and both query and openFile read it.
         */
        static File photo;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // All query arguments are ignored: any lookup returns a single row with _id 1 and
            // _data set to the file path, so the picked Uri resolves to that file.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            c.addRow(new Object[]{1, photo.getPath()});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
            // The Uri and mode are ignored, and the photo is always opened read-only.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A photo-like PNG (sky over grass) in DCIM of fresh external storage. */
    static File writePhoto() throws Exception {
        // 160x120 pixels. Rows 0–59 use one colour that varies with x, and rows 60–119 another
        // that varies with y, so the picture is not a single flat colour.
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++)
            for (int x = 0; x < 160; x++)
                img.setRGB(x, y, y < 60 ? 0x5a96e6 + x / 4 : 0x3c7828 + (y << 8));
        // Each Host.storage() call sets up the mounted storage again, so the photo lands in the
        // DCIM of the storage the activities see.
        File photo = new File(Host.storage(), "DCIM/photo.png");
        ImageIO.write(img, "png", photo);
        return photo;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 2000 rounds of idling the main looper and sleeping 5 ms, about 10 s in sleeps, so
        // background threads can progress. A condition still false afterwards fails the assertion
        // instead of hanging the test.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Set by start and used by choose, pick and cropAndEdit, so the start results and their
     * replies all go to the same activity.
     */
    static MainActivity main;

    static MainActivity start() throws Exception {
        Gallery.photo = writePhoto();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // With all three permissions granted, the dialog choices start intents instead of showing
        // the permission toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Tile -> dialog's choice -> the intent MainActivity starts. */
    static Intent choose(int tile, int choice) {
        main.findViewById(tile).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Picks the photo in the gallery; returns the crop MainActivity starts. */
    static Intent pick(int tile) {
        Intent pick = choose(tile, R.id.gall);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result is delivered to MainActivity as the reply to the pick intent. Its data Uri,
        // whose id is 1, is answered by Gallery's single row.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        return shadowOf(main).getNextStartedActivity();
    }

    /** UCropActivity crops as started, its result goes back to MainActivity; the editor it opens renders. */
    static <T extends Activity> T cropAndEdit(Intent crop, Class<T> editor) throws Exception {
        // UCropActivity runs with exactly the intent MainActivity built. The crop menu item
        // becomes visible only after the image has loaded asynchronously, hence the first await.
        // The second await waits for the cropped file's result.
        UCropActivity ucrop = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        Menu menu = ((Toolbar) ucrop.findViewById(com.yalantis.ucrop.R.id.toolbar)).getMenu();
        await(() -> menu.findItem(com.yalantis.ucrop.R.id.menu_crop) != null && menu.findItem(com.yalantis.ucrop.R.id.menu_crop).isVisible());
        shadowOf(ucrop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        await(() -> shadowOf(ucrop).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(ucrop).getResultCode());
        // UCrop's result intent is handed back as the reply to the crop intent, which makes
        // MainActivity start the editor.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, shadowOf(ucrop).getResultIntent());

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(editor.getName(), open.getComponent().getClassName());
        T activity = Robolectric.buildActivity(editor, open).setup().get();
        // Rendering finishes after setup, so the helper waits until the preview has a drawable.
        await(() -> ((ImageView) activity.findViewById(R.id.preview)).getDrawable() != null);
        return activity;
    }

    static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches. If nothing matches, get(0) throws, so a
        // missing button fails the test.
        found.get(0).performClick();
    }

    /** The words fully opaque over the picture faded to 60 %. */
    static void wordsStandOut(Activity editor) {
        // The preview holds the words and orignalimage holds the picture beneath them.
        assertEquals(1f, editor.findViewById(R.id.preview).getAlpha(), 0.001f);
        assertEquals(0.6f, editor.findViewById(R.id.orignalimage).getAlpha(), 0.001f);
    }

    /**
     * Save writes DCIM/Typography/Signography-<seconds>.png, the words on top, and opens the share screen on it.
     * LEGACY graphics draws no glyphs, view alpha or image matrix: colour the rendered words so their layer can be told
     * apart; where it lies over the picture, the saved pixels are the words'.
     */
    static void saveAndShare(Activity editor) throws Exception {
        // The words bitmap is painted pure red before saving, so red pixels in the PNG can only
        // come from that layer.
        ApplicationModel.finaltypowithout.eraseColor(0xFFFF0000);
        click(editor, "Save");
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity1.class.getName(), share.getComponent().getClassName());
        File saved = new File(ShareActivity1.path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Typography"), saved.getParentFile());
        // The name is "Signography-" followed by digits only.
        assertTrue(saved.getName().matches("Signography-\\d+\\.png"));
        BufferedImage png = ImageIO.read(saved);
        boolean words = false;
        // Every pixel is scanned, and any single exact 0xFFFF0000 pixel is enough.
        for (int y = 0; y < png.getHeight(); y++)
            for (int x = 0; x < png.getWidth(); x++) words |= png.getRGB(x, y) == 0xFFFF0000;
        assertTrue(words);
        ShareActivity1 screen = Robolectric.buildActivity(ShareActivity1.class, share).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.ivshareimage)).getDrawable());
    }

    @Test
    public void galleryPhotoIsRenderedSavedAndShared() throws Exception {
        start();
        // The camera tile with the gallery choice, so the photo comes from Gallery through the
        // crop.
        ImageEditor editor = cropAndEdit(pick(R.id.lincamera), ImageEditor.class);
        wordsStandOut(editor);
        // Both model fields hold the same bitmap, and its width of 160 equals the photo's, so
        // cropping kept the full width.
        assertSame(ApplicationModel.finaltypowithout, ApplicationModel.newBitmap);
        assertEquals(160, ApplicationModel.finaltypowithout.getWidth());
        // The blending hint is visible on first open and hides itself when tapped.
        View hint = editor.findViewById(R.id.blending_hint_layout);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        saveAndShare(editor);
    }

    @Test
    public void cancelledCaptureAndMissingCropOutputAreReported() throws Exception {
        start();
        Intent capture = choose(R.id.lincamera, R.id.cam);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled capture gives a toast and no further start.
        shadowOf(main).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals("Picture was not taken", ShadowToast.getTextOfLatestToast());

        // A crop reply whose intent carries no output gives the second toast, and no editor is
        // started.
        shadowOf(main).receiveResult(pick(R.id.lincamera), Activity.RESULT_OK, new Intent());
        assertEquals("Cannot retrieve cropped image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void renderWithoutWordsAsksForARestart() throws Exception {
        start();
        ApplicationModel app = (ApplicationModel) main.getApplication();
        // Sets the model state ImageEditor reads directly, without going through the crop: the
        // image Uri, checkfrom false and a null word list.
        app.selectedImageUri = Uri.fromFile(Gallery.photo);
        ApplicationModel.checkfrom = false;
        app.wordList = null;
        Robolectric.buildActivity(ImageEditor.class).setup();
        await(() -> "Please restart Typography.".equals(ShadowToast.getTextOfLatestToast()));
        // The static words stay null after the null-list case.
        assertNull(ImageEditor.words);
        // An empty list gets past that check and fails on the first word.
        app.wordList = new ArrayList<>();
        Robolectric.buildActivity(ImageEditor.class).setup();
        await(() -> "Sorry, an error occurred. Please Change Your Image!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void flipAndRotate() {
        Bitmap b = Bitmap.createBitmap(new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, Color.YELLOW},
                3, 2, Bitmap.Config.ARGB_8888);
        // A mode other than the two flip constants, 3 here, returns null.
        assertNull(ImageProcessTask.flip(b, 3));
        // Legacy graphics keeps the transform, not the moved pixels: check where it sends (1, 1).
        float[][] expect = {{-1, 1}, {1, -1}, {-1, 1}};
        Bitmap[] out = {ImageProcessTask.flip(b, ImageProcessTask.FLIP_HORIZONTAL),
                ImageProcessTask.flip(b, ImageProcessTask.FLIP_VERTICAL), ImageProcessTask.rotateImage(b, 90)};
        for (int i = 0; i < 3; i++) {
            ShadowLegacyBitmap made = (ShadowLegacyBitmap) Shadow.extract(out[i]);
            // Each output was created from b itself, not from a copy.
            assertSame(b, made.getCreatedFromBitmap());
            float[] p = {1, 1};
            made.getCreatedFromMatrix().mapPoints(p);
            assertArrayEquals(expect[i], p, 0.001f);
        }
        // The 3x2 source keeps its size when flipped, and rotating by 90 swaps it to 2x3.
        assertEquals(3, out[0].getWidth());
        assertEquals(2, out[1].getHeight());
        assertEquals(2, out[2].getWidth());
        assertEquals(3, out[2].getHeight());
    }
}
