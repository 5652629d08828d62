// Stand-in for SweetSheet (com.mingle.sweetpick), not the real library.
package com.mingle.sweetpick;

import android.view.View;

/** Holds the view a SweetSheet shows and how it comes in. */
public class CustomDelegate {
    public enum AnimationType { DuangLayoutAnimation }

    final AnimationType animationType;
    View customView;

    /** The flag is accepted and not used here. */
    public CustomDelegate(boolean flag, AnimationType animationType) {
        this.animationType = animationType;
    }

    public void setCustomView(View view) {
        customView = view;
    }
}
