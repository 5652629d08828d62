package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import cyretix.paradva.typo.signo.FileSystemUtils;
import cyretix.paradva.typo.signo.SizeUtility;

/**
 * Photo typography: renders the word list over ApplicationModel.selectedImageUri (set by
 * MainActivity's crop result or by Bounding's saved cut-out) with ImageProcessTask and shows the
 * result over the original.
 */
public class ImageEditor extends AppCompatActivity implements PostTaskListener {
    @BindView(R.id.root)
    FrameLayout root;
    /** Opacity in percent of the photo under the rendered words; ImageProcessTask sets it. */
    static int typoopici;
    /** The words and fonts of the last render; WordEditor and FontSelector restart on a change. */
    static String[] words;
    static String[] fonts;
    static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        ButterKnife.bind(this);
        activity = this;
        words = toArray(((ApplicationModel) getApplication()).wordList);
        fonts = toArray(((ApplicationModel) getApplication()).fontList);
        new ImageProcessTask(this, this).execute();
    }

    /**
     * Null when the list is missing (process restarted), so the render task reports its error.
     */
    static String[] toArray(List<String> list) {
        return list == null ? null : list.toArray(new String[0]);
    }

    static void fini() {
        showTypo(activity, typoopici);
    }

    /** Shows the rendered words in preview, fully opaque, over the original faded to percent opacity. */
    static void showTypo(Activity editor, int percent) {
        ImageView preview = (ImageView) editor.findViewById(R.id.preview);
        preview.setImageBitmap(ApplicationModel.finaltypowithout);
        editor.findViewById(R.id.orignalimage).setAlpha(percent / 100f);
    }

    @Override
    public void onPostTask() {
        // The scratch screen's input.
        ApplicationModel.newBitmap = ApplicationModel.finaltypowithout;
    }

    /**
     * Writes what view shows as a PNG into the Typography folder (ApplicationModel.saveDirectory)
     * and opens ShareActivity1 on it.
     */
    static void save(Activity editor, View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String path = FileSystemUtils.saveImageToExternalStorage(editor, bitmap, true);
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(editor, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        ShareActivity1.path = path;
        editor.startActivity(new Intent(editor, ShareActivity1.class));
    }

    public void onClickHint(View v) {
        v.setVisibility(View.GONE);
    }

    public void onClickWords(View v) {
        WordEditor.fromsketch = false;
        startActivity(new Intent(this, WordEditor.class));
    }

    public void onClickFonts(View v) {
        FontSelector.fromsketch = false;
        startActivity(new Intent(this, FontSelector.class));
    }

    public void onClickSave(View v) {
        save(this, root);
    }

    /** Hands the photo, scaled to fit the screen, to the cut-out screens. */
    public void onClickCut(View v) {
        Bitmap photo = ((BitmapDrawable) ((ImageView) findViewById(R.id.orignalimage)).getDrawable()).getBitmap();
        Integer[] screen = SizeUtility.getDisplaySize(this);
        float scale = Math.min((float) screen[0] / photo.getWidth(), (float) screen[1] / photo.getHeight());
        Erase.primary = Bitmap.createScaledBitmap(photo, (int) (photo.getWidth() * scale),
                (int) (photo.getHeight() * scale), true);
        startActivity(new Intent(this, Crop.class));
    }

    /** Advancetypo reads ApplicationModel.newBitmap, kept by onPostTask. */
    public void onClickScratch(View v) {
        startActivity(new Intent(this, Advancetypo.class));
    }
}
