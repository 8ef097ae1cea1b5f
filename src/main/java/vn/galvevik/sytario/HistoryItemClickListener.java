/*
 * Opens the ride detail screen for the route of one history list row, using the activity that
 * hosts the row's fragment.
 */
package vn.galvevik.sytario;

import android.view.View;

import vn.galvevik.common.json.RouteHistoryInfo;

class HistoryItemClickListener implements View.OnClickListener {
    final HistoryFragmentCar.ItemViewHolder holder;
    final RouteHistoryInfo info;

    HistoryItemClickListener(HistoryFragmentCar.ItemViewHolder holder, RouteHistoryInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The route id was captured when the listener was built, so a recycled row needs a new
        // listener to open its own route.
        RideHistoryDetailActivity.start(this.holder.fragment.getActivity(), this.info.getRouteId());
    }
}
