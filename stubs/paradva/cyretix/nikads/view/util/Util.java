// Stand-in for the "nikads" ad library (not the real one): shows no ads.
package paradva.cyretix.nikads.view.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import paradva.cyretix.nikads.view.model.AdsResponce;

public class Util {
    /** The advertised apps: none here, so callers hide their ads layer. */
    public static List<AdsResponce> getallAdsApps(Context context) {
        return new ArrayList<>();
    }
}
