package cyretix.paradva.typo.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cyretix.paradva.typo.Erase;

/**
 * Shows Erase.primary unscaled and centred, and records the outline the finger traces over it.
 * Erase fills that outline and draws primary again at centerx, centery.
 */
public class SomeView extends View {
    public static List<Point> points = new ArrayList<>();
    public static int centerx;
    public static int centery;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerx = (w - Erase.primary.getWidth()) / 2;
        centery = (h - Erase.primary.getHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(Erase.primary, centerx, centery, null);
        Path path = new Path();
        for (int k = 0; k < points.size(); k++) {
            if (k == 0) path.moveTo(points.get(k).x, points.get(k).y);
            else path.lineTo(points.get(k).x, points.get(k).y);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new touch starts a new trace; lifting the finger closes it back to its first point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) points.clear();
        points.add(new Point((int) event.getX(), (int) event.getY()));
        if (event.getAction() == MotionEvent.ACTION_UP) points.add(points.get(0));
        invalidate();
        return true;
    }
}
