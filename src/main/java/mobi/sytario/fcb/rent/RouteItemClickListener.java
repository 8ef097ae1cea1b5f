/*
 * Moves the adapter's single selection to the clicked row, redraws the old and new rows so only
 * one shows as selected, and then reports the new route to the adapter's listener.
 */
package mobi.sytario.fcb.rent;

import android.view.View;

class RouteItemClickListener implements View.OnClickListener {
    private final RouteListAdapter adapter;
    final RouteListAdapter.RouteViewHolder holder;

    RouteItemClickListener(RouteListAdapter.RouteViewHolder holder, RouteListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public void onClick(View view) {
        try {
            // -1 stands for no earlier selection, so only the new row is redrawn; indexOf also
            // gives -1 when the old item is no longer in the list.
            int previousSelectedPosition = -1;
            if (this.adapter.selectedItem != null)
                previousSelectedPosition = this.adapter.items.indexOf(this.adapter.selectedItem);

            // The position is read at click time, not stored, so a recycled holder still selects
            // the row it currently shows; if the lookup throws, the empty catch drops the click.
            int currentSelectedPosition = holder.getAdapterPosition();
            adapter.selectedItem = adapter.items.get(currentSelectedPosition);

            adapter.notifyItemChanged(currentSelectedPosition);
            if (previousSelectedPosition != -1)
                adapter.notifyItemChanged(previousSelectedPosition);

            if (adapter.listener != null)
                adapter.listener.onRouteSelected(adapter.selectedItem);
        }catch (Exception e){}
    }
}
