/*
 * Shows a list of PayInfo routes as rows and keeps one selected route, drawn with the primary
 * circle background and white text while the other rows get the normal background and black text.
 * The selection is state shared with RouteItemClickListener, which sets selectedItem on a click,
 * and restoreSelection picks again after the list changes, falling back to the first row. Rows
 * match the selection by code and type rather than by identity, so a selection carries over to a
 * list refilled with new objects. Both paths report the chosen route to the listener.
 */
package mobi.sytario.fcb.rent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.fare.PayInfo;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.bottomsheet.R;

public class RouteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnRouteSelectedListener {
        void onRouteSelected(PayInfo route);
    }

    /**
     * Receives each selection change; while it is null, changes are only drawn.
     */
    OnRouteSelectedListener listener;
    /**
     * Holds the caller's list by reference, so changes the caller makes to that list show up in
     * getItemCount and binding.
     */
    List<PayInfo> items;
    /**
     * The current route, null until a click or restoreSelection; it can be an object outside
     * items, because matching uses code and type.
     */
    PayInfo selectedItem;

    public RouteListAdapter(List<PayInfo> routeList) {
        this.items = routeList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns RouteViewHolder instances.
        RouteViewHolder.bindView((RouteViewHolder) holder, this, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View infalteView = inflater.inflate(R.layout.layout_routes_item, parent, false);

        // Return a new holder instance
        return new RouteViewHolder(infalteView);
    }

    class RouteViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, detailView;

        RouteViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_view);
            detailView = view.findViewById(R.id.detail_view);

            // Each holder gets one click listener for its whole lifetime, with a reference back to
            // the outer adapter.
            view.setOnClickListener(new RouteItemClickListener(this, RouteListAdapter.this));
        }

        static void bindView(RouteViewHolder holder, RouteListAdapter adapter, int position) {
            // Forces every row to wrap its content width, whatever the layout file sets, so each
            // row is as wide as its text.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(layoutParams);
            holder.itemView.requestLayout();

            PayInfo item = adapter.items.get(position);

            holder.titleView.setText(item.getTitle());
            holder.detailView.setText(item.getDetail());

            // Compares code and type, not object identity, so a row counts as selected even when
            // selectedItem is a different instance with the same keys.
            if(adapter.selectedItem != null
                    && adapter.selectedItem.getCode() == item.getCode() && adapter.selectedItem.getType() == item.getType())
            {
                holder.itemView.setBackground(ContextCompat.getDrawable(FastMamaApplication.getInstance().getApplicationContext(), R.drawable.btn_circle_primary));
                holder.titleView.setTextColor(ContextCompat.getColor(FastMamaApplication.getInstance().getApplicationContext(),R.color.colorWhite));
                holder.detailView.setTextColor(ContextCompat.getColor(FastMamaApplication.getInstance().getApplicationContext(),R.color.colorWhite));
            } else {
                holder.itemView.setBackground(ContextCompat.getDrawable(FastMamaApplication.getInstance().getApplicationContext(), R.drawable.btn_circle_normal));
                holder.titleView.setTextColor(ContextCompat.getColor(FastMamaApplication.getInstance().getApplicationContext(),R.color.colorBlack));
                holder.detailView.setTextColor(ContextCompat.getColor(FastMamaApplication.getInstance().getApplicationContext(),R.color.colorBlack));
            }
        }
    }

    public void restoreSelection() {
        // On an empty list selectedItem is left as it was and the listener is not called, but the
        // data change is still reported below.
        if(!this.items.isEmpty()) {
            PayInfo item = null;
            if (this.selectedItem != null) {
                try {
                    // Finds the row with the same type and code as the old selection; with
                    // duplicates the first match wins.
                    for (PayInfo t : this.items) {
                        if(this.selectedItem.getType() == t.getType() && this.selectedItem.getCode() == t.getCode()) {
                            item = t;
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Falls back to the first row when there was no selection or no row matched, for
            // example after a refresh removed the chosen route.
            if(item == null) item = this.items.get(0);

            this.selectedItem = item;

            // The listener fires even when the restored route equals the previous one.
            if (this.listener != null)
                this.listener.onRouteSelected(item);
        }

        // Redraws every row so the highlight follows the restored item.
        notifyDataSetChanged();
    }

    /**
     * Only stores the listener; it first fires on the next restoreSelection or row click.
     */
    public void setOnRouteSelectedListener(OnRouteSelectedListener listener) {
        this.listener = listener;
    }
}
