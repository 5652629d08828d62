// Stand-in for the "nikads" ad library (not the real one): shows no ads.
package paradva.cyretix.nikads.view.handling;

import android.app.Activity;

import paradva.cyretix.nikads.view.i.InterstialListner;

public class Base_am_interstial_new {
    public Base_am_interstial_new(Activity activity) {
    }

    /** No ad is shown: the listener hears at once that it failed, so the caller's flow goes on. */
    public void ShowInterstial(InterstialListner listener) {
        listener.onAdFailedClick();
    }
}
