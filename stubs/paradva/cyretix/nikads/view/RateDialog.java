// Stand-in for the "nikads" ad library (not the real one): shows no ads.
package paradva.cyretix.nikads.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/** A plain prompt to rate the app; Rate opens its store page. */
public class RateDialog {
    private Activity activity;
    private int color;

    public RateDialog createRateDialog(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** color: a colour resource, used for the Rate button's text. */
    public RateDialog setColor(int color) {
        this.color = color;
        return this;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please rate it.")
                .setPositiveButton("Rate", (d, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName()))))
                .setNegativeButton("Later", null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getColor(color));
    }
}
