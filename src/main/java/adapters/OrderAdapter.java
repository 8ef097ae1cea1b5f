package adapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.sytario.balloon.R;
import mobi.sytario.balloon.activities.SkyDetailOrderActivity;
import mobi.sytario.balloon.objects.Booking;
import mobi.sytario.core.BaseActivity;

/**
 * The balloon home's current-orders strip: each booking's package, code, flight time and seats taken;
 * a tap opens the booking's detail.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    final BaseActivity activity;
    final List<Booking> orders;

    public OrderAdapter(BaseActivity activity, List<Booking> orders) {
        this.activity = activity;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(activity.getLayoutInflater().inflate(R.layout.item_current_order, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        Booking order = orders.get(position);
        holder.title.setText(order.getTrip().getSkyPackage().getName());
        holder.code.setText(String.format(activity.getString(R.string.order_code_value_booking_detail), order.getCode()));
        holder.time.setText(String.format(activity.getString(R.string.trip_time_value_booking_detail),
                SkyDetailOrderActivity.formatTripDate(order.getTrip().getExpectUpTime())));
        long capacity = order.getTrip().getSkyPackage().getCapacity();
        long taken = order.getTrip().getCurrentSlots();
        holder.slots.setText(String.format(activity.getString(R.string.seat_remaining_value), String.valueOf(taken), String.valueOf(capacity)));
        holder.progress.setMax((int) capacity);
        holder.progress.setProgress((int) taken);
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView code;
        final TextView time;
        final TextView slots;
        final ProgressBar progress;

        OrderViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.order_title);
            code = view.findViewById(R.id.order_code);
            time = view.findViewById(R.id.order_time);
            slots = view.findViewById(R.id.order_slots);
            progress = view.findViewById(R.id.order_progress);
            // The order is looked up at click time, so a recycled holder opens the one it shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || position >= orders.size()) {
                        return;
                    }
                    Intent intent = new Intent(activity, SkyDetailOrderActivity.class);
                    intent.putExtra("id", String.valueOf(orders.get(position).getId()));
                    activity.startActivity(intent);
                }
            });
        }
    }
}
