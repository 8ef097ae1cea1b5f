/*
 * Close button of the payment-required dialog in onClickBook; it only dismisses, and the activity
 * argument is not stored.
 */
package mobi.sytario.balloon.activities;

import android.content.DialogInterface;

class SkyWeddingStep2DismissListener implements DialogInterface.OnClickListener {
    SkyWeddingStep2DismissListener(SkyWeddingStep2Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
