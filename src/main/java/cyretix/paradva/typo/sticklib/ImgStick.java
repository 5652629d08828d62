/*
 * A Stick that paints one bitmap through the stick's matrix, sized to the bitmap's pixel width and
 * height.
 */
package cyretix.paradva.typo.sticklib;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** A stick that draws a bitmap. */
public class ImgStick extends Stick {
    private final Bitmap bitmap;

    public ImgStick(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        this.bitmap = bitmap;
    }

    @Override
    void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
