/*
 * Dialog button listener that dismisses the dialog first and then calls createOrder on the held
 * SkyTourActivity, so the dialog is gone before order creation starts.
 */
package mobi.sytario.fastsky.activities;

import android.content.DialogInterface;

class SkyTourDismissResetListener implements DialogInterface.OnClickListener {

    final SkyTourActivity activity;

    SkyTourDismissResetListener(SkyTourActivity skyTourActivity) {
        this.activity = skyTourActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.createOrder();
    }
}
