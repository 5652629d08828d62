package cyretix.paradva.typo.signo.listener;

import android.view.MotionEvent;

/**
 * Called both on press and on release or cancel; check the event action.
 */
public interface OnControlButtonTouch {

    /**
     * This is called when the user presses the move or resize button.
     *
     * @param event The event which triggered the button.
     */
    void onControlButtonTouch(MotionEvent event);

}
