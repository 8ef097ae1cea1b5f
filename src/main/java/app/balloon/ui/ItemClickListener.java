/*
 * Handles a tap on a balloon row by storing that row's position as the fragment's selection. It
 * then asks the adapter to rebind every row, which redraws the radio state of all of them.
 */
package app.balloon.ui;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final BalloonListFragment.ItemAdapter.BalloonViewHolder holder;
    final int position;
    ItemClickListener(BalloonListFragment.ItemAdapter.BalloonViewHolder balloonViewHolder, int position) {
        this.holder = balloonViewHolder;
        this.position = position;

    }

    @Override
    public void onClick(View view) {
        holder.getAdapter().getFragment().selectedIndex = position;
        holder.getAdapter().notifyDataSetChanged();
    }
}
