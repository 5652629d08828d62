package cyretix.paradva.typo.signo.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cyretix.paradva.typo.R;
import cyretix.paradva.typo.signo.EditorApi;
import cyretix.paradva.typo.signo.SizeUtility;

/**
 * Resizes the container by dragging its bottom-right corner. The size is the corner position minus
 * the margins that the move listener stored in EditorApi.
 */
public class OnResizeButtonTouch implements View.OnTouchListener {

    /** The minimum value of the height and the width which must be allowed for resizing */
    private static final int SIZE_THRESHOLD_IN_DIP = 60;

    /** The distance to the screen, which is blocked for the resize button */
    private static final int CONTROL_BUTTON_MARGIN_TO_SCREEN_IN_DIP = 10;

    /** The touch point horizontal distance from the resize button */
    private int xDelta;

    /** The touch point vertical distance from the resize button */
    private int yDelta;

    /** The maximum horizontal position of the right edge allowed for resizing */
    private final int mRight;

    /** The maximum vertical position of the bottom edge allowed for resizing */
    private final int mBottom;

    /** The minimum of the height and the width which must be allowed for resizing */
    private final int mMinHeightAndWidth;

    /** The height of the new editor container */
    private int mContainerHeight;

    /** The width of the new editor container */
    private int mContainerWidth;

    /** The RelativeLayout in which the new editor is located */
    private final RelativeLayout mMoveLayout;

    /** The context of this application */
    private final Context mContext;

    /** The EditorApi */
    private final EditorApi mEditorApi;

    /** The listener notified when the control button is touched */
    private final OnControlButtonTouch mOnControlButtonTouch;

    /**
     * Constructor, that will initialize all variables which are needed for the calculation of resizing the text block container.
     *
     * @param context The context of this application.
     * @param onControlButtonTouch The listener notified when the button is touched, may be null.
     * @param layout The layout in which the new editor is located.
     * @param moveButton The button whose top position is used for the lower limit of resizing.
     * @param editorApi The api to access the editor data.
     */
    public OnResizeButtonTouch(Context context, OnControlButtonTouch onControlButtonTouch, RelativeLayout layout, ImageView moveButton, EditorApi editorApi) {

        mMoveLayout = layout;
        mEditorApi = editorApi;
        mContext = context;
        mOnControlButtonTouch = onControlButtonTouch;

        int displayWidth = SizeUtility.getDisplaySize(mContext)[0];

        // These limits apply to the corner position, not to the size, and are fixed at
        // construction.
        mRight = displayWidth - dipToPixels(CONTROL_BUTTON_MARGIN_TO_SCREEN_IN_DIP);
        mBottom = mEditorApi.getNewEditorHeight() + moveButton.getTop();
        mMinHeightAndWidth = dipToPixels(SIZE_THRESHOLD_IN_DIP);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int X = (int) event.getRawX();
        int Y = (int) event.getRawY();
        boolean response = view.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onControlButtonTouch(event);
                view.setBackgroundResource(R.drawable.editor_textblock_resize_press);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mMoveLayout.getLayoutParams();
                // Offset from the finger to the container's bottom-right corner. This assumes
                // width and height hold pixel sizes rather than MATCH_PARENT or WRAP_CONTENT. For
                // example, with margin 100, width 300 and a touch at 390, xDelta = -10; moving to
                // 450 gives tmpX 460 and width 360.
                xDelta = X - layoutParams.leftMargin - layoutParams.width;
                yDelta = Y - layoutParams.topMargin - layoutParams.height;
                // The size at touch down is the fallback until a move is accepted.
                mContainerWidth = layoutParams.width;
                mContainerHeight = layoutParams.height;
                break;
            case MotionEvent.ACTION_MOVE:
                final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.mMoveLayout.getLayoutParams();

                int containerHeight;
                int containerWidth;

                int tmpX = X - xDelta;
                int tmpY = Y - yDelta;

                int tmpHeight = tmpY - mEditorApi.getMarginContainerY();
                int tmpWidth = tmpX - mEditorApi.getMarginContainerX();

                // Below the minimum, the previous accepted size is kept rather than clamped to the
                // minimum, so the block just stops shrinking.
                int height = tmpHeight < mMinHeightAndWidth ? mContainerHeight : tmpHeight;
                int width = tmpWidth < mMinHeightAndWidth ? mContainerWidth : tmpWidth;

                // Past the right or bottom limit, the previous size is kept, overriding the
                // minimum check above.
                containerHeight = tmpY > mBottom ? mContainerHeight : height;
                containerWidth = tmpX > mRight ? mContainerWidth : width;

                // Remembered as the fallback for the next rejected move.
                mContainerHeight = containerHeight;
                mContainerWidth = containerWidth;

                layoutParams2.width = containerWidth;
                layoutParams2.height = containerHeight;
                // Margins are re-applied from EditorApi, so the container stays anchored where the
                // move listener left it.
                layoutParams2.setMargins(mEditorApi.getMarginContainerX(), mEditorApi.getMarginContainerY(), 0, 0);

                this.mMoveLayout.setLayoutParams(layoutParams2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                onControlButtonTouch(event);
                view.setBackgroundResource(R.drawable.editor_textblock_resize);
                break;
            default:
                // Only unhandled actions return the view's own result. Handled ones return true to
                // keep receiving the gesture.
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
     * This method is called to notify the listener that the button is touched.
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
