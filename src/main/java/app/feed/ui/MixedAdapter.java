/*
 * Feeds one RecyclerView with mixed rows kept in a single rows list: booking entries first, then a
 * header row, then banner items. setBanners and setItems each swap their own group inside rows and
 * refresh the whole list. getItemViewType picks a holder by the row object's class. Row width
 * depends on the row count.
 */
package app.feed.ui;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.Utils;

import model.BannerItem;
import model.BookingEntry;
import models.HeaderListener;

import app.session.SessionManager;


public class MixedAdapter extends RecyclerView.Adapter {
    private List<BookingEntry> banners = new ArrayList();
    private List<BannerItem> items = new ArrayList();
    private List<Object> rows = new ArrayList();
    /**
     * A single placeholder object that stays in rows for the adapter's life; only its listener
     * changes.
     */
    private HeaderState header = new HeaderState();
    private int width;

    static class HeaderState {
        private HeaderListener listener;

        HeaderState() {
        }

        HeaderListener getListener() {
            return this.listener;
        }

        void setListener(HeaderListener listener) {
            this.listener = listener;
        }
    }

    public static abstract class BindableHolder extends RecyclerView.ViewHolder {
        public BindableHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(Object obj);
    }

    public MixedAdapter(Activity activity) {
        SessionManager.getInstance().getClient().refresh();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width is read once, at construction. For example, if dpToPx turns 44 dp into 132 px, a
        // display 1080 px wide gives 948.
        this.width = size.x - Utils.dpToPx(44.0f, activity);
        this.rows.add(this.header);
        this.rows.addAll(this.items);
    }

    @Override
    public int getItemCount() {
        return this.rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.rows.get(position) instanceof BannerItem) {
            return 2;
        }
        if (this.rows.get(position) instanceof HeaderState) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BindableHolder holder = (BindableHolder) viewHolder;
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // With only the header row, the item fills the parent (-1 is MATCH_PARENT); with two or
        // more rows, each item gets the fixed width.
        int i = getItemCount() > 1 ? this.width : -1;
        params.width = i;
        holder.itemView.setLayoutParams(params);
        holder.bind(this.rows.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup holder, int index) {
        if (index == 1) {
            return new MembershipViewHolder(LayoutInflater.from(holder.getContext()).inflate(2131558580, holder, false));
        }
        if (index == 2) {
            return new BannerHolder(LayoutInflater.from(holder.getContext()).inflate(2131558582, holder, false));
        }
        // Booking entries and any other row class fall through to view type 0 and this holder.
        return FareViewHolder.create(holder);
    }

    public void setBanners(List<BookingEntry> banners) {
        // The old group is removed before the new one is added, so rows holds no stale entries;
        // the new entries go at the front, ahead of the header.
        this.rows.removeAll(this.banners);
        this.banners.clear();
        this.banners.addAll(banners);
        this.rows.addAll(0, this.banners);
        notifyDataSetChanged();
    }

    public void setItems(List<BannerItem> items) {
        this.rows.removeAll(this.items);
        this.items.clear();
        // A null list just empties the item group; items are appended at the end of rows, after
        // the header.
        if (items != null) {
            this.items.addAll(items);
        }
        this.rows.addAll(this.items);
        notifyDataSetChanged();
    }

    public void setHeaderListener(HeaderListener listener) {
        this.header.setListener(listener);
        // The header's index shifts as banners are inserted before it, so it is looked up each
        // time; with three banners it is 3.
        notifyItemChanged(this.rows.indexOf(this.header));
    }
}
