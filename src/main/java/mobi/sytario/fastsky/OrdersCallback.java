/*
 * Parses the current-orders response and refreshes the activity's shared order list in place. The
 * horizontal orders row and its divider line are shown only when there is at least one order.
 */
package mobi.sytario.fastsky;

import android.view.View;

import app.config.HttpRequest;

import app.viewmodel.JsonParser;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.sytario.fastsky.objects.Order;

class OrdersCallback implements HttpRequest.Callback {
    final FastSkyMainActivity activity;
    /**
     * Set by validate; null if the response parses to JSON null, which onSuccess treats as no
     * orders.
     */
    List<Order> orders;

    OrdersCallback(FastSkyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // Clears and refills the activity's list instead of replacing it, because ordersAdapter
        // holds that same list instance.
        activity.orders.clear();
        activity.ordersAdapter.notifyDataSetChanged();
        if (orders != null) {
            activity.orders.addAll(orders);
        }
        // Row and divider change visibility together, so the divider never shows without orders.
        if (activity.orders.isEmpty()) {
            activity.mRecyclerViewCurrentOrders.setVisibility(View.GONE);
            activity.mCurrentOrderLineView.setVisibility(View.GONE);
        } else {
            activity.mRecyclerViewCurrentOrders.setVisibility(View.VISIBLE);
            activity.mCurrentOrderLineView.setVisibility(View.VISIBLE);
        }
        activity.ordersAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean validate(Object response) {
        try {
            // A parse failure returns false and leaves the activity's list untouched.
            orders = new JsonParser().fromJsonType(response.toString(), new TypeToken<List<Order>>() {
            }.getType());
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onCancel() {

    }
}
