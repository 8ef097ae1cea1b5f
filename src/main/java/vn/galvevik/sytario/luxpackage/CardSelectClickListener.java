/*
 * Click handler for the add-card button. It opens the same card selector as the card info view,
 * and refreshCard applies the result.
 */
package vn.galvevik.sytario.luxpackage;

import android.view.View;

class CardSelectClickListener implements View.OnClickListener {
    final LuxPaymentActivity activity;

    CardSelectClickListener(LuxPaymentActivity luxPaymentActivity) {
        this.activity = luxPaymentActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openCardSelector();
    }
}
