/*
 * Starts PaymentActivity for one pending route row and asks for a result with request code 29837.
 */
package vn.galvevik.sytario;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import vn.galvevik.common.json.RouteHistoryInfo;

class PaymentStartListener implements View.OnClickListener {
    final ListRoutePendingActivity.ItemViewHolder holder;
    final RouteHistoryInfo info;

    PaymentStartListener(ListRoutePendingActivity.ItemViewHolder holder, RouteHistoryInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // Any failure while building or starting the intent is ignored, so the tap then has no
        // effect.
        try {
            ComponentActivity activity = this.holder.activity;
            String routeId = this.info.getRouteId();
            Intent intent = new Intent(activity, PaymentActivity.class);
            // view_mode 1, select_mode 1, route_id and pending true are the extras PaymentActivity
            // receives for this route.
            intent.putExtra("view_mode", 1);
            intent.putExtra("select_mode", 1);
            intent.putExtra("route_id", routeId);
            intent.putExtra("pending", true);
            activity.startActivityForResult(intent, 29837);
        } catch (Exception ignored) {
        }
    }
}
