/*
 * Shows content items as a list of images; tapping one opens its content in WebActivity.
 * onCreateViewHolder inflates one layout per row. ImageViewHolder.bindItem reads the item by
 * position from the adapter's list, loads the image through the activity's image loader, and
 * attaches a WebLinkClickListener.
 */
package app.feed.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.objects.MamaListContent;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    BaseActivity activity;
    private LayoutInflater inflater;
    private List<MamaListContent.ContentItem> items;

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;

        ImageViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(2131362241);
        }

        /**
         * onBindViewHolder only casts and delegates here. The holder must belong to this adapter,
         * because items and activity are read through adapter().
         */
        static void bindItem(ImageViewHolder holder, int position) {
            MamaListContent.ContentItem item = holder.adapter().items.get(position);
            holder.adapter().activity.imageLoader.displayImage(item.getImage(), holder.thumbnail, holder.adapter().activity.imageOptions);
            holder.itemView.setOnClickListener(new WebLinkClickListener(holder, item));
        }

        ImageAdapter adapter() {
            return ImageAdapter.this;
        }
    }

    public ImageAdapter(BaseActivity activity, List<MamaListContent.ContentItem> items) {
        this.activity = activity;
        // The list is kept by reference, so later changes to it show up in getItemCount and
        // binding once the adapter is notified.
        this.items = items;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder.bindItem((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(this.inflater.inflate(2131558594, parent, false));
    }
}
