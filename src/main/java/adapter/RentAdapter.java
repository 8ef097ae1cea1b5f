package adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ride.RentItem;

/**
 * Rows of RentListFragment: one text row per rental with its pick-up time, address and status.
 * A tap reports the row's position to the listener.
 */
public class RentAdapter extends RecyclerView.Adapter<RentAdapter.RentHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<RentItem> items;
    private final Context context;
    private final OnItemClickListener listener;

    public RentAdapter(List<RentItem> items, Context context, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context != null ? context : parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                parent.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RentHolder(row);
    }

    @Override
    public void onBindViewHolder(RentHolder holder, int position) {
        RentItem item = items.get(position);
        StringBuilder text = new StringBuilder();
        if (item.time != null) text.append(item.time).append('\n');
        if (item.address != null) text.append(item.address).append('\n');
        if (item.status != null) text.append(item.status);
        holder.text.setText(text.toString().trim());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class RentHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RentHolder(TextView view) {
            super(view);
            text = view;
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
            });
        }
    }
}
