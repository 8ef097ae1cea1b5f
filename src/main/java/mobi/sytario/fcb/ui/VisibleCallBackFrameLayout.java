/*
 * A FrameLayout that reports each finished layout pass to an optional LayoutCallback, so other
 * code can react once this view and its children have sizes and positions.
 */
package mobi.sytario.fcb.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import listener.LayoutCallback;

public class VisibleCallBackFrameLayout extends FrameLayout {

    public VisibleCallBackFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LayoutCallback callback;


    public void setCallback(LayoutCallback mCallback) {
        callback = mCallback;
    }

    @Override
    protected void onLayout(boolean changed, int i1, int i2, int i3, int i4) {
        // The callback runs only after the superclass has placed the children, so bounds read
        // inside it are current.
        super.onLayout(changed, i1, i2, i3, i4);
        if (callback != null) {
            callback.onLaidOut(this);
        }
    }

}
