/*
 * Shows a list of referred users in a RecyclerView, each row holding an avatar image and a title.
 * The constructor builds one set of image display options that every row reuses.
 * onCreateViewHolder inflates an item_refer row into an ItemViewHolder. onBindViewHolder passes
 * the holder and position to the static bind helper, which reads the list, the activity's image
 * loader and the options through the enclosing adapter instance.
 */
package mobi.sytario.mama.refer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.mama.R;

import referral.ReferredUser;

public class ReferAdapter extends RecyclerView.Adapter {

    private List<ReferredUser> items;
    private BaseActivity activity;
    private DisplayImageOptions imageOptions;

    /**
     * The list is stored by reference, so later changes to it appear on the next bind. Both a
     * failed load and an empty URI fall back to the avatar drawable. Images are cached in memory
     * and on disk and fade in over 600 ms.
     */
    ReferAdapter(BaseActivity activity, List<ReferredUser> items) {
        this.items = items;
        this.activity = activity;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnFail(R.drawable.avatar);
        builder.showImageForEmptyUri(R.drawable.avatar);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.displayer(new FadeInBitmapDisplayer(600));
        imageOptions = builder.build();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is swallowed, and the row keeps its previous contents. A
        // holder that is not an ItemViewHolder or a position out of range would throw here.
        try {
            ItemViewHolder.bind((ItemViewHolder) holder, position);
        } catch (Exception ignored) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing attachToRoot as false takes layout params from the parent while leaving the
        // RecyclerView to attach the row itself.
        View view = activity.getLayoutInflater().inflate(R.layout.item_refer, viewGroup, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView image;

        ItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
        }

        static void bind(ItemViewHolder holder, int position) {
            // getAdapter returns the enclosing ReferAdapter, which gives the static helper access
            // to the list, the activity and the options.
            ReferredUser item = holder.getAdapter().items.get(position);
            holder.getAdapter().activity.imageLoader.displayImage(item.getImageUrl(), holder.image, holder.getAdapter().imageOptions);
            holder.title.setText(item.getTitle());
        }

        private ReferAdapter getAdapter() {return ReferAdapter.this;}

    }
}
