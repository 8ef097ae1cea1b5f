/*
 * Click handler for the pay button. It starts package registration, which does nothing while no
 * card is selected.
 */
package vn.galvevik.sytario.luxpackage;

import android.view.View;

class PayClickListener implements View.OnClickListener {
    final LuxPaymentActivity activity;

    PayClickListener(LuxPaymentActivity luxPaymentActivity) {
        this.activity = luxPaymentActivity;
    }

    @Override
    public void onClick(View view) {
        LuxPaymentActivity.registerPackage(this.activity);
    }
}
