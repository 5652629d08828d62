package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shows Erase.primary on a SomeView, where the user traces the outline to cut; done opens Erase.
 */
public class Crop extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
    }

    // Erase starts a new Crop for another trace, so this one closes.
    public void onclickdone(View view) {
        finish();
        startActivity(new Intent(Crop.this, Erase.class));
    }
}
