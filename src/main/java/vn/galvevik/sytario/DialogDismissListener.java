package vn.galvevik.sytario;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

/**
 * Positive-button handler for the payment error dialog. It dismisses the dialog.
 */
class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissListener(PaymentActivity paymentActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
