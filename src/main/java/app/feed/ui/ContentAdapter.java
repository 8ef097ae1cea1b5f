/*
 * Shows content items as rows, each with a thumbnail, a title and a description. Rows are inflated
 * into ContentViewHolder and filled by position from the list given at construction. Each row gets
 * a ContentClickListener that opens the item's content in a web screen.
 */
package app.feed.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.objects.MamaListContent;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    BaseActivity activity;
    private LayoutInflater inflater;
    private List<MamaListContent.ContentItem> items;

    public ContentAdapter(BaseActivity activity, List<MamaListContent.ContentItem> items) {
        this.activity = activity;
        // The list is kept by reference, so the item count and binding follow later changes to it.
        // The adapter still has to be notified of those changes separately.
        this.items = items;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleView;
        TextView descriptionView;

        public ContentViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(2131362223);
            titleView = view.findViewById(2131362804);
            descriptionView = view.findViewById(2131362113);
        }

        /**
         * Lets ContentClickListener reach the enclosing adapter and, through it, the hosting
         * activity.
         */
        ContentAdapter adapter() {
            return ContentAdapter.this;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters; attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new ContentViewHolder(inflater.inflate(2131558575, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        MamaListContent.ContentItem item = viewHolder.adapter().items.get(position);
        // Images load through the activity's shared imageLoader and imageOptions, so both must be
        // set on the activity before rows bind.
        viewHolder.adapter().activity.imageLoader.displayImage(item.getImage(), viewHolder.thumbnail, viewHolder.adapter().activity.imageOptions);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.descriptionView.setText(item.getDescription());
        viewHolder.itemView.setOnClickListener(new ContentClickListener(viewHolder, item));
    }
}
