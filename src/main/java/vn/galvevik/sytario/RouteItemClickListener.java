/*
 * Opens the ride detail screen for the route of one pending list row, using the row holder's
 * activity, and ignores any exception from the start.
 */
package vn.galvevik.sytario;

import android.view.View;

import vn.galvevik.common.json.RouteHistoryInfo;

class RouteItemClickListener implements View.OnClickListener {
    final ListRoutePendingActivity.ItemViewHolder holder;
    final RouteHistoryInfo info;

    RouteItemClickListener(ListRoutePendingActivity.ItemViewHolder holder, RouteHistoryInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        try {
            RideHistoryDetailActivity.start(this.holder.activity, this.info.getRouteId());
        } catch (Exception ignored) {
        }
    }
}
