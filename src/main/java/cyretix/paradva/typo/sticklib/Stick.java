package cyretix.paradva.typo.sticklib;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A thing on a StickerSeriesView: width x height content placed by its matrix. isHideFrame hides
 * its frame and handles (as before saving).
 */
public abstract class Stick {
    public boolean isHideFrame;
    final Matrix matrix = new Matrix();
    final int width, height;

    Stick(int width, int height) {
        this.width = width;
        this.height = height;
    }

    abstract void draw(Canvas canvas);
}
