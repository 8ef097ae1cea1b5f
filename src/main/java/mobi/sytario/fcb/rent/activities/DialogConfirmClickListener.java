/*
 * Confirm button of a cancel dialog: sends the cancel request for the activity's rentId, read at
 * click time rather than when the listener was built, then closes the dialog.
 */
package mobi.sytario.fcb.rent.activities;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

class DialogConfirmClickListener implements View.OnClickListener {
    final FastRentDetailActivity activity;
    final Dialog dialog;

    DialogConfirmClickListener(FastRentDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        FastRentDetailActivity activity = this.activity;
        FastRentDetailActivity.cancelRequest(activity, activity.rentId);
        dialog.dismiss();
    }
}
