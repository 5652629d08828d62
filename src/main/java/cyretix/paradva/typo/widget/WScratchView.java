package cyretix.paradva.typo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the scratch bitmap fitted and centred over whatever lies beneath; a finger drag clears a
 * round brush path through a copy of it, and resetView brings the whole bitmap back.
 */
public class WScratchView extends View {
    private Bitmap source, scratch;
    private Canvas scratchCanvas;
    private final Path path = new Path();
    private final Matrix matrix = new Matrix();
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clear.setStyle(Paint.Style.STROKE);
        clear.setStrokeCap(Paint.Cap.ROUND);
        clear.setStrokeJoin(Paint.Join.ROUND);
        clear.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
    }

    public void setScratchBitmap(Bitmap bitmap) {
        source = bitmap;
        resetView();
    }

    public void resetView() {
        path.reset();
        scratch = source.copy(Bitmap.Config.ARGB_8888, true);
        scratchCanvas = new Canvas(scratch);
        fit();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (scratch != null) fit();
    }

    // Maps the bitmap onto the view as fitCenter does, and the view's touch points back onto the bitmap.
    private void fit() {
        matrix.setRectToRect(new RectF(0, 0, scratch.getWidth(), scratch.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        scratchCanvas.setMatrix(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scratch != null) canvas.drawBitmap(scratch, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.reset();
            path.moveTo(event.getX(), event.getY());
        } else {
            path.lineTo(event.getX(), event.getY());
        }
        scratchCanvas.drawPath(path, clear);
        invalidate();
        return true;
    }
}
