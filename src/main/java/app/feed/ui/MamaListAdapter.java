/*
 * Builds a vertical feed of titled sections, each holding its own horizontal list of content
 * items. getItemViewType maps a section's type string to one of three holders. All three inflate
 * the same layout and differ only in the inner adapter they create: WebVideoAdapter for YouTube
 * sections, ImageAdapter for link-image sections and ContentAdapter for everything else. Every
 * bind builds a new inner adapter from the section's list.
 */
package app.feed.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.objects.MamaListContent;

public class MamaListAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    private LayoutInflater inflater;
    private List<MamaListContent> items;

    /**
     * Common base so onBindViewHolder can bind any of the three holder kinds by position alone.
     */
    private abstract class MamaHolder extends RecyclerView.ViewHolder {
        MamaHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(int position);
    }

    private class LinkImageHolder extends MamaHolder {
        private RecyclerView recyclerView;
        private TextView titleView;

        LinkImageHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(2131362318);
            this.recyclerView = itemView.findViewById(2131362547);
            // The inner list scrolls sideways and has nested scrolling turned off, so it does not
            // take part in nested scrolling with the outer vertical list.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(MamaListAdapter.this.activity, RecyclerView.HORIZONTAL, false));
            ViewCompat.setNestedScrollingEnabled(this.recyclerView, false);
        }

        @Override
        void bind(int position) {
            this.titleView.setText(MamaListAdapter.this.items.get(position).getTitle());
            List<MamaListContent.ContentItem> list = MamaListAdapter.this.items.get(position).getList();
            // A null list clears the adapter, so a recycled holder does not keep the previous
            // section's items.
            this.recyclerView.setAdapter(list != null ? new ImageAdapter(MamaListAdapter.this.activity, list) : null);
        }
    }

    private class ListHolder extends MamaHolder {
        private RecyclerView recyclerView;
        private TextView titleView;

        ListHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(2131362318);
            this.recyclerView = itemView.findViewById(2131362547);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(MamaListAdapter.this.activity, RecyclerView.HORIZONTAL, false));
            ViewCompat.setNestedScrollingEnabled(this.recyclerView, false);
        }

        @Override
        void bind(int position) {
            this.titleView.setText(MamaListAdapter.this.items.get(position).getTitle());
            // Same null rule as the link-image holder, written as an if: no list means no adapter.
            if (MamaListAdapter.this.items.get(position).getList() != null) {
                this.recyclerView.setAdapter(new ContentAdapter(MamaListAdapter.this.activity, MamaListAdapter.this.items.get(position).getList()));
            } else {
                this.recyclerView.setAdapter(null);
            }
        }
    }

    private class VideoHolder extends MamaHolder {
        TextView titleView;
        RecyclerView recyclerView;

        VideoHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(2131362318);
            this.recyclerView = itemView.findViewById(2131362547);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(MamaListAdapter.this.activity, RecyclerView.HORIZONTAL, false));
            ViewCompat.setNestedScrollingEnabled(this.recyclerView, false);
        }

        @Override
        void bind(int position) {
            // Any exception during binding is swallowed, which leaves the row's title and list as
            // they were before this bind.
            try {
                this.titleView.setText(MamaListAdapter.this.items.get(position).getTitle());
                List<MamaListContent.ContentItem> list = MamaListAdapter.this.items.get(position).getList();
                this.recyclerView.setAdapter(list != null ? new WebVideoAdapter(MamaListAdapter.this.activity, list) : null);
            } catch (Exception ignored) {
            }
        }
    }

    public MamaListAdapter(BaseActivity activity, List<MamaListContent> items) {
        this.activity = activity;
        this.items = items;
        // The inflater is taken from the activity once and reused for every row.
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type strings are compared exactly and null-safely. YOUTUBE gives 1 and LINK_IMAGE gives
        // 2; any other value, including null or a lowercase youtube, gives 0.
        if ("YOUTUBE".equals(this.items.get(position).getType())) {
            return 1;
        }
        if ("LINK_IMAGE".equals(this.items.get(position).getType())) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ((MamaHolder) holder).bind(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup holder, int index) {
        // All view types share one layout; only the holder class, chosen by the view type from
        // getItemViewType, differs.
        View itemView = this.inflater.inflate(2131558576, holder, false);
        if (index == 1) {
            return new VideoHolder(itemView);
        }
        if (index == 2) {
            return new LinkImageHolder(itemView);
        }
        return new ListHolder(itemView);
    }
}
