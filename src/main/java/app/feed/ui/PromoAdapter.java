/*
 * Shows promotion images in a list. Each row loads its image with the hosting activity's shared
 * image loader and options, and a tap opens the promotion through PromoClickListener.
 */
package app.feed.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.objects.MamaPromo;

public class PromoAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible so PromoClickListener can reach the activity through the holder to start the
     * detail screen.
     */
    BaseActivity activity;
    private LayoutInflater inflater;
    List<MamaPromo> promos;

    class PromoHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        PromoHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(2131362241);
        }

        /**
         * Lets the click listener reach the enclosing adapter, and through it the activity.
         */
        PromoAdapter getPromoAdapter() {
            return PromoAdapter.this;
        }
    }

    public PromoAdapter(BaseActivity activity, List<MamaPromo> promos) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.promos = promos;
    }

    @Override
    public int getItemCount() {
        return this.promos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        PromoHolder promoHolder = (PromoHolder) holder;
        MamaPromo promo = this.promos.get(i);
        this.activity.imageLoader.displayImage(promo.getImage(), promoHolder.imageView, this.activity.imageOptions);
        // A new listener is attached on each bind so a recycled row opens the promotion it
        // currently shows.
        promoHolder.itemView.setOnClickListener(new PromoClickListener(promoHolder, promo));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup holder, int index) {
        return new PromoHolder(this.inflater.inflate(2131558594, holder, false));
    }
}
