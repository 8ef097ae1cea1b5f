/*
 * Toggle handler for the card status: it reads the static card's status and asks
 * CardDetailActivity to change it, with code 1 when the card is ACTIVE and code 2 for any other
 * status, including null.
 */
package vn.galvevik.sytario;

import android.view.View;

class CardStatusClickListener implements View.OnClickListener {
    final CardDetailActivity activity;

    CardStatusClickListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("ACTIVE".equals(CardDetailActivity.card.getStatus())) {
            CardDetailActivity.changeCardStatus(this.activity, 1, CardDetailActivity.card.getCardId());
        } else {
            CardDetailActivity.changeCardStatus(this.activity, 2, CardDetailActivity.card.getCardId());
        }
    }
}
