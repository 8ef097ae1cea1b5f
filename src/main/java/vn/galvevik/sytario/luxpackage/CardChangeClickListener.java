/*
 * Click handler for the card info view in LuxPaymentActivity. A tap opens the card selector so the
 * user can pick a different card.
 */
package vn.galvevik.sytario.luxpackage;

import android.view.View;

class CardChangeClickListener implements View.OnClickListener {
    final LuxPaymentActivity activity;

    CardChangeClickListener(LuxPaymentActivity luxPaymentActivity) {
        this.activity = luxPaymentActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openCardSelector();
    }
}
