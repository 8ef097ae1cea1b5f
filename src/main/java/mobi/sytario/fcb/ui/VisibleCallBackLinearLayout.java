/*
 * A LinearLayout that reports each finished layout pass to an optional LayoutCallback, so other
 * code can react once the children are positioned.
 */
package mobi.sytario.fcb.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import listener.LayoutCallback;

public class VisibleCallBackLinearLayout extends LinearLayout {

    public VisibleCallBackLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LayoutCallback callback;


    public void setCallback(LayoutCallback mCallback) {
        callback = mCallback;
    }

    @Override
    protected void onLayout(boolean changed, int i1, int i2, int i3, int i4) {
        // An exception thrown by the layout pass or by the callback is caught and dropped, and if
        // super.onLayout throws, the callback is not called for that pass.
        try {
            super.onLayout(changed, i1, i2, i3, i4);
            if (callback != null) {
                callback.onLaidOut(this);
            }
        } catch (Exception ex) {

        }
    }

}
