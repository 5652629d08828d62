// Stand-in for the "nikads" ad library (not the real one): shows no ads.
package paradva.cyretix.nikads.view;

import android.app.Activity;
import android.app.AlertDialog;

public class ExitDialog {
    /** A dialog asking whether to exit; Yes finishes the activity, No just closes the dialog. */
    public AlertDialog createRateDialog(final Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> activity.finish())
                .setNegativeButton("No", null)
                .create();
    }
}
