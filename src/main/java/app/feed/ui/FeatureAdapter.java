/*
 * Shows a list of feature services, each row with a title and a thumbnail loaded through the
 * shared image loader. Rows are inflated in onCreateViewHolder and filled by FeatureHolder.bind,
 * which attaches a FeatureClickListener that either launches the service or starts installing its
 * module. The adapter itself is registered on that install task, so an install failure surfaces
 * here as a toast. The features list is held by reference and read on every count and bind.
 */
package app.feed.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.sytario.core.FastMamaApplication;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import vn.galvevik.common.objects.SytaRioFeatureService;

/**
 * FeatureClickListener hands this adapter to the install request chain. onFailure shows a toast;
 * onSuccess and onComplete do nothing.
 */
public class FeatureAdapter extends RecyclerView.Adapter implements OnCompleteListener<Integer>, OnSuccessListener<Integer>, OnFailureListener {
    private List<SytaRioFeatureService> features;
    private DisplayImageOptions options;

    public interface Callback {
    }

    class FeatureHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView titleView;

        FeatureHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(2131362234);
            this.titleView = itemView.findViewById(2131362739);
        }

        /**
         * Reads the item from the enclosing adapter's list at this position, so the position must
         * be below features.size(). The feature name handed to the listener decides whether a tap
         * installs or launches.
         */
        static void bind(FeatureHolder holder, int position) {
            SytaRioFeatureService item = holder.getFeatureAdapter().features.get(position);
            holder.titleView.setText(item.getTitle());
            ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.thumbnail, holder.getFeatureAdapter().options);

            String str = item.getFeatureName();
            holder.itemView.setOnClickListener(new FeatureClickListener(holder, item, str));
        }

        /**
         * Gives the static bind method and FeatureClickListener access to the enclosing adapter,
         * its list, its image options and its install callbacks.
         */
        FeatureAdapter getFeatureAdapter() {
            return FeatureAdapter.this;
        }
    }

    public FeatureAdapter(List<SytaRioFeatureService> features, Callback callback) {
        this.features = features;
        // One set of image options is built per adapter and shared by all rows: the same
        // placeholder drawable covers loading, an empty URL and failure, images are cached in
        // memory and on disk, and each fades in over 300 ms.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(2131231106);
        builder.showImageForEmptyUri(2131231106);
        builder.showImageOnFail(2131231106);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.displayer(new FadeInBitmapDisplayer(300));
        this.options = builder.build();
    }

    @Override
    public int getItemCount() {
        return this.features.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        FeatureHolder.bind((FeatureHolder) holder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup holder, int p) {
        FeatureHolder featureHolder = new FeatureHolder(LayoutInflater.from(holder.getContext()).inflate(2131558574, holder, false));
        return featureHolder;
    }

    @Override
    public void onSuccess(Integer response) {
    }

    @Override
    public void onFailure(Exception ex) {
        // Uses the application context, so the toast needs no activity reference.
        Toast.makeText(FastMamaApplication.getInstance().getApplicationContext(), 2131952139, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Task<Integer> response) {
    }
}
