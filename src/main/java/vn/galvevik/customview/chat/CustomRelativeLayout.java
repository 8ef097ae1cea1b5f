/*
 * A layout that passes only the bottom system window inset on to its children and consumes the
 * left, top and right insets.
 */
package vn.galvevik.customview.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class CustomRelativeLayout
        extends RelativeLayout {

    private int[] systemInsets = new int[4];

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        systemInsets[0] = insets.getSystemWindowInsetLeft();
        systemInsets[1] = insets.getSystemWindowInsetTop();
        systemInsets[2] = insets.getSystemWindowInsetRight();
        // Left, top and right are recorded in systemInsets and replaced by 0 before dispatch, so
        // children pad only at the bottom.
        return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0,
                                                                          0,
                                                                          0,
                                                                          insets.getSystemWindowInsetBottom()));
    }

}
