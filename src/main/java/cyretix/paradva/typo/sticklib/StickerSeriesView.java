/*
 * Keeps a stack of Stick objects and paints each through its own matrix, plus, unless its frame is
 * hidden, an outline and two handles at its mapped corners. A touch-down picks the topmost stick
 * under the finger; later moves translate it, or scale and rotate it about its mapped centre.
 * setBgWidthHeight has to come before setStick, which centres each new stick on that size.
 */
package cyretix.paradva.typo.sticklib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds sticks, drawn first added first. Each shows a frame with a delete handle at its top-left
 * corner and a scale/rotate handle at its bottom-right. A finger on a stick moves it; dragging the
 * second handle scales and turns it about its centre; a tap on the first removes it.
 */
public class StickerSeriesView extends View {
    public interface OnStickDelListener {
        void onStickDel(Stick stick);
    }

    /**
     * The gesture is chosen at touch-down; 0, set on each down, means moves change nothing.
     */
    private static final int MOVE = 1, TURN = 2;
    private final List<Stick> stickList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle circles use outsideRadium for their ring and twice it as their touch radius; all of
     * these stay 0 until the setters run.
     */
    private int outsideRadium, insideRadium, bgWidth, bgHeight, mode;
    private OnStickDelListener onStickDelListener;
    private Stick current;
    private float lastX, lastY;

    public StickerSeriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerSeriesView outsideRadium(int radius) {
        outsideRadium = radius;
        return this;
    }

    public StickerSeriesView insideRadium(int radius) {
        insideRadium = radius;
        return this;
    }

    public StickerSeriesView strokeWidth(int width) {
        paint.setStrokeWidth(width);
        return this;
    }

    public void setBgWidthHeight(int width, int height) {
        bgWidth = width;
        bgHeight = height;
    }

    public void setStick(Stick stick) {
        // setTranslate replaces any earlier transform and centres the stick on the background: a
        // 200x100 stick on 800x600 lands at (300, 250).
        stick.matrix.setTranslate((bgWidth - stick.width) / 2f, (bgHeight - stick.height) / 2f);
        stickList.add(stick);
        invalidate();
    }

    public List<Stick> getStickList() {
        return stickList;
    }

    public void setOnStickDelListener(OnStickDelListener listener) {
        onStickDelListener = listener;
    }

    // The stick's corners (top-left, top-right, bottom-right, bottom-left) and centre on the view.
    private static float[] corners(Stick s) {
        // Indices 0-7 are the four corners in order, 8-9 the centre, all mapped from stick space
        // into view space.
        float[] p = {0, 0, s.width, 0, s.width, s.height, 0, s.height, s.width / 2f, s.height / 2f};
        s.matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stick s : stickList) {
            s.draw(canvas);
            if (s.isHideFrame) continue;
            float[] p = corners(s);
            paint.setColor(Color.WHITE);
            // The modulo wraps the last edge from bottom-left back to top-left, closing the
            // outline.
            for (int i = 0; i < 8; i += 2) canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
            // Runs for i = 0 and 4 only: the top-left delete handle gets a red centre, the
            // bottom-right turn handle a blue one.
            for (int i = 0; i < 5; i += 4) {
                canvas.drawCircle(p[i], p[i + 1], outsideRadium, paint);
                paint.setColor(i == 0 ? Color.RED : Color.BLUE);
                canvas.drawCircle(p[i], p[i + 1], insideRadium, paint);
                paint.setColor(Color.WHITE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                mode = 0;
                // Searches from the last added stick, which is drawn on top, and stops at the
                // first hit.
                for (int i = stickList.size() - 1; i >= 0 && current == null; i--) {
                    Stick s = stickList.get(i);
                    float[] p = corners(s);
                    float[] q = {x, y};
                    Matrix inverse = new Matrix();
                    // The inverse maps the touch into the stick's own width x height box, so the
                    // body test holds for moved, scaled or turned sticks.
                    s.matrix.invert(inverse);
                    inverse.mapPoints(q);
                    if (!s.isHideFrame && Math.hypot(x - p[0], y - p[1]) <= outsideRadium * 2) {
                        stickList.remove(s);
                        if (onStickDelListener != null) onStickDelListener.onStickDel(s);
                        invalidate();
                        return true;
                    } else if (!s.isHideFrame && Math.hypot(x - p[4], y - p[5]) <= outsideRadium * 2) {
                        mode = TURN;
                    } else if (q[0] >= 0 && q[0] <= s.width && q[1] >= 0 && q[1] <= s.height) {
                        mode = MOVE;
                    } else continue;
                    current = s;
                    s.isHideFrame = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    float[] p = corners(current);
                    float cx = p[8], cy = p[9];
                    // The ratio of the finger's distances from the centre: going from 50 px to 100
                    // px away doubles the size.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    // Both transforms pivot on the mapped centre, so the centre stays put while
                    // the corner follows the finger.
                    current.matrix.postScale(scale, scale, cx, cy);
                    current.matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                break;
        }
        // Updated on every event, touch-down included, so the first move's delta is measured from
        // where the finger landed.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
