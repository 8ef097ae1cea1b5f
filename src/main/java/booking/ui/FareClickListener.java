/*
 * Click handler for one fare card. It asks the owning FareListFragment to select the card's index,
 * unless the card's fare is the same object that was the selected fare when the card was bound.
 */
package booking.ui;

import android.view.View;

import app.fare.Fare;

class FareClickListener implements View.OnClickListener {
    final Fare fare;
    final int index;
    final FareListFragment.FareAdapter.FareViewHolder holder;
    final Fare selectedFare;

    FareClickListener(FareListFragment.FareAdapter.FareViewHolder holder, Fare item, Fare f, int position) {
        this.holder = holder;
        this.fare = item;
        this.selectedFare = f;
        this.index = position;
    }

    @Override
    public void onClick(View v) {
        // This is a reference comparison, so a selected card clicked again triggers no
        // reselection.
        if (this.fare != this.selectedFare) {
            this.holder.outerAdapter().outerFragment().selectItem(this.index);
        }

    }
}
