/*
 * ImageView that reports a square size on every measure pass, taking its height from whatever
 * width the parent allows.
 */
package cyretix.paradva.typo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

public class Resizable_image extends ImageView {

    public Resizable_image(Context context) {
        super(context);
    }

    public Resizable_image(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Resizable_image(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Square view: height follows the measured width
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring through the superclass first is what makes getMeasuredWidth valid; the height
        // spec is then ignored, so a cell measured 320 px wide ends up 320 by 320.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }

}
