package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sketch typography: Advancetask shows the pencil sketch of ApplicationModel.selectedImageUri and
 * renders the word list, shown over it.
 */
public class Sketch_activity extends AppCompatActivity implements PostTaskListener {
    /** Opacity in percent of the sketch under the rendered words; Advancetask sets it. */
    static int typoopici;
    /** The words and fonts of the last render; WordEditor and FontSelector restart on a change. */
    static String[] words;
    static String[] fonts;
    static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sketch);
        activity = this;
        words = ImageEditor.toArray(((ApplicationModel) getApplication()).wordList);
        fonts = ImageEditor.toArray(((ApplicationModel) getApplication()).fontList);
        new Advancetask(this, this).execute();
    }

    @Override
    public void onPostTask() {
        ImageEditor.showTypo(this, typoopici);
    }

    public void onClickHint(View v) {
        v.setVisibility(View.GONE);
    }

    public void onClickWords(View v) {
        WordEditor.fromsketch = true;
        startActivity(new Intent(this, WordEditor.class));
    }

    public void onClickFonts(View v) {
        FontSelector.fromsketch = true;
        startActivity(new Intent(this, FontSelector.class));
    }

    public void onClickSave(View v) {
        ImageEditor.save(this, findViewById(R.id.root));
    }
}
