/*
 * Receives the current-orders response for FastSkyMainActivity. validate parses the data into a
 * Booking list held in orders. onSuccess copies that list into the activity's shared list, shows
 * or hides the orders row and its line view, and refreshes the adapter.
 */
package mobi.sytario.balloon;

import android.view.View;

import com.google.gson.Gson;

import app.config.HttpRequest;

import mobi.sytario.balloon.objects.Booking;

import java.util.List;

class OrdersCallback implements HttpRequest.Callback {
    final FastSkyMainActivity activity;
    List<Booking> orders;

    OrdersCallback(FastSkyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(Object data) {
        // Returns false when the data does not parse as a JSON list of bookings.
        try {
            this.orders = new Gson().fromJson(data.toString(), new com.google.gson.reflect.TypeToken<List<Booking>>() {
            }.getType());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onSuccess() {
        activity.currentOrders.clear();
        activity.adapter.notifyDataSetChanged();

        if (this.orders != null) {
            activity.currentOrders.addAll(this.orders);
        }
        // A null or empty result leaves the list empty and hides both the row and the line view.
        if(activity.currentOrders.isEmpty()) {
            activity.mRecyclerViewCurrentOrders.setVisibility(View.GONE);
            activity.mCurrentOrderLineView.setVisibility(View.GONE);
        } else {
            activity.mRecyclerViewCurrentOrders.setVisibility(View.VISIBLE);
            activity.mCurrentOrderLineView.setVisibility(View.VISIBLE);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onCancel() {

    }

}
