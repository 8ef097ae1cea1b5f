/*
 * Payment button of the payment-required dialog: it opens PaymentActivity through onClickPayment,
 * then dismisses the dialog.
 */
package mobi.sytario.balloon.activities;

import android.content.DialogInterface;

class SkyWeddingStep2PaymentListener implements DialogInterface.OnClickListener {
    final SkyWeddingStep2Activity activity;

    SkyWeddingStep2PaymentListener(SkyWeddingStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.onClickPayment();
        dialog.dismiss();
    }
}
