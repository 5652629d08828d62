// Stand-in for the "nikads" ad library (not the real one): shows no ads.
package paradva.cyretix.nikads.view.util.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layer that is open while shown; closing it hides it. */
public class SlidingLayer extends FrameLayout {
    private boolean opened = true;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    /** Hides the layer (at once; there is no slide animation here). */
    public void closeLayer(boolean smoothAnimation) {
        opened = false;
        setVisibility(GONE);
    }
}
