/*
 * Lists packages in a RecyclerView, one row per PackageItem with an image, a title and a detail
 * line. The adapter keeps the caller's list itself, so a fragment that edits that list and calls
 * notifyDataSetChanged updates the rows. The mode chooses the detail text and is also read by the
 * click listener.
 */
package mobi.sytario.mama.memberpack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;

public class PackageAdapter extends RecyclerView.Adapter {
    public static final int MODE_VIEW_ONLY = 1;
    /**
     * 0 marks packages for sale and MODE_VIEW_ONLY marks purchased ones. The detail line treats
     * any value other than 0 like MODE_VIEW_ONLY.
     */
    int mode = 0;

    List<PackageItem> packages;
    public PackageAdapter(List<PackageItem> packages, int mode) {
        this.packages = packages;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sytario_package_item, parent, false);
        return new PackageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PackageViewHolder.bind((PackageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    class PackageViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView titleView;
        private TextView detailView;

        PackageViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.icon);
            titleView = view.findViewById(R.id.title);
            detailView = view.findViewById(R.id.detail);

            // The listener is set once per holder and reads the holder's position at click time,
            // so recycled rows open the right package.
            view.findViewById(R.id.cell_layout).setOnClickListener(new PackageItemClickListener(this, view));
        }

        /**
         * expiredDate is taken as epoch milliseconds and printed after the label with the pattern
         * " dd MMMM yyy". Its leading space separates the date from the label, and the three y's
         * print the full year.
         */
        static void bind(PackageViewHolder holder, int position) {
            PackageItem packageItem = holder.getOuterAdapter().packages.get(position);

            // Universal Image Loader loads the image into the icon asynchronously, with simple
            // display options.
            ImageLoader.getInstance().displayImage(packageItem.getImageUrl(), holder.icon, DisplayImageOptions.createSimple());
            holder.titleView.setText(packageItem.getTitle());

            // Packages for sale show their description, purchased ones their expiry date
            holder.detailView.setText(holder.getOuterAdapter().mode == 0 ? packageItem.getDescription() : new StringBuilder(FastMamaApplication.getInstance().getApplicationContext().getString(R.string.sytario_package_purchased_expired_date)).append(new SimpleDateFormat(" dd MMMM yyy", Locale.getDefault()).format(new Date(packageItem.getExpiredDate()))).toString());
        }

        /**
         * Lets the static bind and PackageItemClickListener reach the adapter's list and mode
         * through a holder.
         */
        PackageAdapter getOuterAdapter() {
            return PackageAdapter.this;
        }
    }
}
