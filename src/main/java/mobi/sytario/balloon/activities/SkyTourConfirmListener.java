/*
 * Confirm-button handler for a SkyTourActivity dialog: it starts the order through
 * SkyTourActivity.submitOrder, then dismisses the dialog.
 */
package mobi.sytario.balloon.activities;

import android.content.DialogInterface;

class SkyTourConfirmListener implements DialogInterface.OnClickListener {
    final SkyTourActivity activity;

    SkyTourConfirmListener(SkyTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SkyTourActivity.submitOrder(this.activity);
        dialog.dismiss();
    }
}
