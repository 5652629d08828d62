// Stand-in for the "nikads" ad library (not the real one): shows no ads.
package paradva.cyretix.nikads.view.i;

public interface InterstialListner {
    void onAdCloseClick();

    void onAdInstallClick();

    void onAdFailedClick();
}
