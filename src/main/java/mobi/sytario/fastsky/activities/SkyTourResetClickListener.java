/*
 * Dialog button listener that calls createOrder on the held SkyTourActivity and only then
 * dismisses the dialog, the reverse of SkyTourDismissResetListener's order.
 */
package mobi.sytario.fastsky.activities;

import android.content.DialogInterface;

class SkyTourResetClickListener implements DialogInterface.OnClickListener {
    final SkyTourActivity activity;

    SkyTourResetClickListener(SkyTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.createOrder();
        dialogInterface.dismiss();
    }
}
