/*
 * Reads the display metrics from a Context's resources: the screen size in pixels, and dip lengths
 * turned into whole pixels.
 */
package cyretix.paradva.typo.signo;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class SizeUtility {

    /**
     * Returns {width, height} of the display in pixels.
     */
    public static Integer[] getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Integer[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int dipToPixels(Context context, float dip) {
        // applyDimension multiplies by the screen density and the cast truncates: 10 dip at
        // density 1.5 gives 15, while 0.5 dip gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }
}
