/*
 * Dialog button listener that calls onClickPayment on the held SkyWeddingStep2Activity and then
 * dismisses the dialog, so the payment step begins before the dialog closes.
 */
package mobi.sytario.fastsky.activities;

import android.content.DialogInterface;

class SkyWeddingStep2PaymentListener implements DialogInterface.OnClickListener {
    final SkyWeddingStep2Activity activity;

    SkyWeddingStep2PaymentListener(SkyWeddingStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.onClickPayment();
        dialogInterface.dismiss();
    }
}
