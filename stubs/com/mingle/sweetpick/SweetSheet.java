// Stand-in for SweetSheet (com.mingle.sweetpick), not the real library.
package com.mingle.sweetpick;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Shows the delegate's view at the bottom of the parent over a dimmed backdrop; a tap on the
 * backdrop hides both again.
 */
public class SweetSheet {
    private final ViewGroup parent;
    private CustomDelegate delegate;
    private View backdrop;
    private boolean show;

    public SweetSheet(ViewGroup parent) {
        this.parent = parent;
    }

    public void setDelegate(CustomDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isShow() {
        return show;
    }

    public void toggle() {
        View content = delegate.customView;
        if (show) {
            parent.removeView(content);
            parent.removeView(backdrop);
        } else {
            if (backdrop == null) {
                backdrop = new View(parent.getContext());
                backdrop.setBackgroundColor(0x66000000);
                backdrop.setOnClickListener(v -> toggle());
                content.setClickable(true);
            }
            parent.addView(backdrop, new ViewGroup.LayoutParams(-1, -1));
            ViewGroup.LayoutParams lp;
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, -2);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp = rlp;
            } else {
                lp = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
            }
            parent.addView(content, lp);
            if (delegate.animationType == CustomDelegate.AnimationType.DuangLayoutAnimation) {
                Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                in.setDuration(300);
                in.setInterpolator(new OvershootInterpolator());
                content.startAnimation(in);
            }
        }
        show = !show;
    }
}
