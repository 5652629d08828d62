// Stand-in for the "nikads" ad library (not the real one): shows no ads.
package paradva.cyretix.nikads.view.handling;

import android.app.Activity;
import android.widget.RelativeLayout;

public class Native {
    /** Shows no native ad: the container is left as it is. */
    public static void Admob_mix_300(Activity activity, RelativeLayout container) {
    }
}
