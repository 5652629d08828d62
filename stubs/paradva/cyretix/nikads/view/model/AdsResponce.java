// Stand-in for the "nikads" ad library (not the real one): shows no ads.
package paradva.cyretix.nikads.view.model;

/** One advertised app; the stand-in lists none, so it carries nothing. */
public class AdsResponce {
}
