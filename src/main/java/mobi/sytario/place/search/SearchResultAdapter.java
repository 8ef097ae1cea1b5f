/*
 * Lists interest points as single title rows and reports the tapped point to an ItemClickListener.
 * The list is kept as the reference passed in, and getItemCount reads its size, so it must be
 * non-null.
 */
package mobi.sytario.place.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.address.InterestPoint;
import mobi.sytario.mama.R;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<InterestPoint> items;
    private ItemClickListener listener;

    interface ItemClickListener {
        void onItemClick(InterestPoint singleLocationAddress);
    }

    /**
     * The click handler looks up the item at tap time with getAdapterPosition. A stale index or
     * NO_POSITION (-1) throws, the exception is swallowed, and the tap is ignored.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        TitleViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        listener.onItemClick(items.get(getAdapterPosition()));
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    SearchResultAdapter(List<InterestPoint> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        TitleViewHolder holder = (TitleViewHolder) viewHolder;
        // Shows only the point's local name.
        holder.title.setText(items.get(position).getNameLocal());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_interest_point, viewGroup, false);
        // Each row inflates item_interest_point, and its click handling is wired once in the
        // holder's constructor.
        return new TitleViewHolder(v);
    }
}
