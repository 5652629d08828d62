package cyretix.paradva.typo.signo.listener;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cyretix.paradva.typo.R;
import cyretix.paradva.typo.signo.EditorApi;
import cyretix.paradva.typo.signo.SizeUtility;

/**
 * Drags the text block container by rewriting its RelativeLayout left and top margins, clamped to
 * limits fixed at construction.
 */
public class OnMoveButtonTouch implements View.OnTouchListener {

    /** The margin in dip kept between the text block container and the right and bottom limits while moving */
    private static final int CONTROL_BUTTON_MARGIN_TO_SCREEN_IN_DIP = 30;

    /** The margin in dip kept to the screen edges while moving */
    private final static int THRESHOLD_TO_CORNER = 20;

    /** The touch point horizontal distance from the views upper left corner. */
    private int xDelta;

    /** The touch point vertical distance from the views upper left corner. */
    private int yDelta;

    /** The context of this application. */
    private final Context mContext;

    /** The RelativeLayout in which the new editor is located. */
    private final RelativeLayout mMoveLayout;

    /** The left value of the values for moving text block. */
    private final int mLeft;

    /** The right value of the values for moving text block. */
    private final int mRight;

    /** The top value of the values for moving text block. */
    private final int mTop;

    /** The bottom value of the values for moving text block. */
    private final int mBottom;

    /** The listener notified when the control button is touched */
    private final OnControlButtonTouch mOnControlButtonTouch;

    /** The object of the API. */
    private final EditorApi mEditorApi;

    /**
     * Constructor, that will initialize all variables which are needed for the calculation of moving the text block container.
     *
     * @param context The context of this application.
     * @param onControlButtonTouch The listener notified when the button is touched, may be null.
     * @param layout The layout in which the new editor is located.
     * @param resizeButton The button whose top position is the upper limit for moving.
     * @param editorApi The api to access the editor data.
     */
    public OnMoveButtonTouch(Context context, OnControlButtonTouch onControlButtonTouch, RelativeLayout layout, ImageView resizeButton, EditorApi editorApi) {

        mMoveLayout = layout;
        mContext = context;
        mEditorApi = editorApi;
        mOnControlButtonTouch = onControlButtonTouch;

        int displayWidth = SizeUtility.getDisplaySize(mContext)[0];

        // Limits are computed once. THRESHOLD_TO_CORNER / 2 is integer division, so 10 dip. If 1
        // dip were 2 px on a 720 px wide display, mLeft = 20 and mRight = 720 - 80 = 640.
        mLeft = dipToPixels(THRESHOLD_TO_CORNER / 2);
        mRight = displayWidth - dipToPixels(CONTROL_BUTTON_MARGIN_TO_SCREEN_IN_DIP + (THRESHOLD_TO_CORNER / 2));
        // Read only once, so a later layout change of the resize button does not move this limit.
        mTop = resizeButton.getTop();
        mBottom = mEditorApi.getNewEditorHeight() + resizeButton.getTop() - dipToPixels(CONTROL_BUTTON_MARGIN_TO_SCREEN_IN_DIP);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int X = (int) event.getRawX();
        int Y = (int) event.getRawY();
        // Forwarded on every event so the view's own pressed and click handling still runs.
        boolean response = view.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onControlButtonTouch(event);
                try {
                    view.setBackgroundResource(R.drawable.editor_textblock_move_press);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMoveLayout.getLayoutParams();
                // Raw screen coordinates stay stable while the container moves under the finger.
                // The offset keeps the grabbed point under the finger instead of snapping the
                // corner to it.
                xDelta = X - layoutParams.leftMargin;
                yDelta = Y - layoutParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMoveLayout.getLayoutParams();

                int tmpX = X - xDelta;
                int tmpY = Y - yDelta;

                // The right limit is applied before the left, so mLeft wins if the two cross.
                int x = tmpX <= mRight ? tmpX : mRight;
                x = x < mLeft ? mLeft : x;

                // The top limit is applied before the bottom, so mBottom wins if the two cross.
                int y = tmpY >= mTop ? tmpY : mTop;
                y = y <= mBottom ? y : mBottom;

                // Stored in EditorApi because the resize listener computes the size from these
                // margins.
                mEditorApi.setMarginContainerX(x);
                mEditorApi.setMarginContainerY(y);

                params.leftMargin = x;
                params.topMargin = y;
                mMoveLayout.setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                onControlButtonTouch(event);
                try {
                    view.setBackgroundResource(R.drawable.editor_textblock_move);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Handled actions return true so the gesture keeps being delivered. Returning
                // false on ACTION_DOWN would stop the MOVE events.
                return response;
        }
        return true;
    }

    /**
     * This method will convert the dip sized value into the pixels.
     *
     * @param dip The size which will be converted.
     *
     * @return The converted size.
     */
    private int dipToPixels(float dip) {

        return SizeUtility.dipToPixels(mContext, dip);
    }

    /**
     * This method is called to notify the listener that the button is touch.
     * The listener will than decide, what to do with this information.
     *
     * @param event The touch event on the button.
     */
    private void onControlButtonTouch(MotionEvent event) {

        if(mOnControlButtonTouch != null) {
            mOnControlButtonTouch.onControlButtonTouch(event);
        }
    }
}
