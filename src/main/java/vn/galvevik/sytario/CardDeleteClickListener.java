/*
 * Confirm handler for deleting a card: it asks CardDetailActivity to change the static card's
 * status with code 0, then dismisses the dialog.
 */
package vn.galvevik.sytario;

import android.view.View;

import vn.galvevik.customview.MessageDialog;

class CardDeleteClickListener implements View.OnClickListener {
    final CardDetailActivity activity;
    final MessageDialog dialog;

    CardDeleteClickListener(CardDetailActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Code 0 is the delete case; the status toggle uses codes 1 and 2.
        CardDetailActivity.changeCardStatus(this.activity, 0, CardDetailActivity.card.getCardId());
        this.dialog.dismiss();
    }
}
