package zzcutchk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import cyretix.paradva.typo.*;
import cyretix.paradva.typo.lib.SomeView;
import cyretix.paradva.typo.sticklib.*;
import cyretix.paradva.typo.widget.WScratchView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ZzCutChkTest {
    static MotionEvent ev(int a, float x, float y) { return MotionEvent.obtain(0, SystemClock.uptimeMillis(), a, x, y, 0); }

    @Test public void cut() {
        Bitmap b = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888); b.eraseColor(Color.RED);
        Erase.primary = b;
        Crop crop = Robolectric.buildActivity(Crop.class).setup().get();
        View v = ((FrameLayout) crop.findViewById(android.R.id.content)).getChildAt(0);
        SomeView sv = (SomeView) ((FrameLayout) v).getChildAt(0);
        System.out.println("size " + sv.getWidth() + "x" + sv.getHeight() + " c " + SomeView.centerx + "," + SomeView.centery);
        sv.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10));
        sv.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 200, 10));
        sv.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 200, 200));
        assertEquals(4, SomeView.points.size());
        crop.onclickdone(null);
        Intent i = shadowOf(crop).getNextStartedActivity();
        assertEquals(Erase.class.getName(), i.getComponent().getClassName());
        assertTrue(crop.isFinishing());
        Erase e = Robolectric.buildActivity(Erase.class, i).setup().get();
        e.onclickremovecrop(null);
        assertEquals(Crop.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void scratch() {
        WScratchView w = new WScratchView(RuntimeEnvironment.getApplication(), null);
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888); b.eraseColor(Color.BLUE);
        w.setScratchBitmap(b);
        w.layout(0, 0, 200, 400);
        w.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 150));
        w.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 200));
        w.resetView();
    }

    @Test public void stick() {
        StickerSeriesView s = new StickerSeriesView(RuntimeEnvironment.getApplication(), null);
        s.outsideRadium(14).insideRadium(9).strokeWidth(1);
        s.layout(0, 0, 400, 400);
        s.setBgWidthHeight(400, 400);
        ImgStick st = new ImgStick(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        s.setStick(st);
        final Stick[] del = {null};
        s.setOnStickDelListener(k -> del[0] = k);
        s.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 200, 200));
        s.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 210, 220));
        s.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 210, 220));
        // now at (160,195)-(260,245); bottom-right handle at (260,245), centre (210,220)
        s.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 260, 245));
        s.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 310, 270));
        s.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 310, 270));
        // scale 2 about centre: top-left now (110,170)
        s.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 111, 171));
        assertSame(st, del[0]);
        assertTrue(s.getStickList().isEmpty());
    }
}
