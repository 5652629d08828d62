// Stand-in for the "nikads" ad library (not the real one): shows no ads.
package paradva.cyretix.nikads.view;

import android.app.Application;

/** The application base class; the stand-in adds nothing to Application. */
public class NikssApp extends Application {
}
