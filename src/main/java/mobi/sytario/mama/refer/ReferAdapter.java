package mobi.sytario.mama.refer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.mama.R;

import referral.ReferItem;

/**
 * Shows refer items with an avatar image; the list is stored as given, not copied.
 */
public class ReferAdapter extends RecyclerView.Adapter {

    private List<ReferItem> items;
    private BaseActivity activity;
    private D6.c_2 imageOptions;

    ReferAdapter(BaseActivity activity, List<ReferItem> items) {
        this.items = items;
        this.activity = activity;
        // Built once per adapter and shared by every row, with the avatar drawable set as two of
        // its images.
        D6.c_2.b builder = new D6.c_2.b();
        builder.C(R.drawable.avatar);
        builder.D(R.drawable.avatar);
        builder.v(true);
        builder.x(true);
        builder.z(new H6.b(600));
        imageOptions = builder.u();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // If binding throws, the recycled row keeps its previous title and image.
        try {
            ItemViewHolder.bind((ItemViewHolder) holder, position);
        } catch (Exception ignored) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the view itself; passing viewGroup
        // keeps item_refer's layout params.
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

        /**
         * Reads the item, loader and image options through the owning adapter.
         */
        static void bind(ItemViewHolder holder, int position) {
            ReferItem item = holder.getAdapter().items.get(position);
            holder.getAdapter().activity.imageLoader.d(item.getImageUrl(), holder.image, holder.getAdapter().imageOptions);
            holder.title.setText(item.getTitle());
        }

        private ReferAdapter getAdapter() {return ReferAdapter.this;}

    }
}
