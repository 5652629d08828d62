// Stand-in for the "nikads" ad library (not the real one): shows no ads.
package paradva.cyretix.nikads.view.handling;

import android.app.Activity;
import android.widget.RelativeLayout;

public class Banner {
    /** Shows no banner: the container is left as it is. */
    public static void Admob(Activity activity, RelativeLayout container) {
    }
}
