/*
 * Retry action for the error dialog shown by ResultCallback: a click reruns the cancel request for
 * the stored rent id on that callback's activity.
 */
package mobi.sytario.fcb.rent.activities;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ResultCallback callback;
    public final String rentId;

    @Override
    public final void onClick(View view) {
        // 调用外部Activity的cancelRequest方法
        FastRentDetailActivity.cancelRequest(this.callback.activity, this.rentId);
    }

    public ConfirmClickListener(ResultCallback callback, String rentId) {
        this.callback = callback;
        this.rentId = rentId;
    }
}
