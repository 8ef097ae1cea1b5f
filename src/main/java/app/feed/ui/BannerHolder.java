/*
 * View holder for a banner row in MixedAdapter; bind loads the banner image into the row and wires
 * the row's tap to BannerClickListener.
 */
package app.feed.ui;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import model.BannerItem;

public class BannerHolder extends MixedAdapter.BindableHolder {
    private ImageView imageView;

    public BannerHolder(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(2131362223);
    }

    @Override
    public void bind(Object obj) {
        BannerItem bannerItem = (BannerItem) obj;
        ImageLoader imageLoader = ImageLoader.getInstance();
        String imageUrl = bannerItem.getImageUrl();
        DisplayImageOptions.createSimple();
        // Null options leave the image loader's own defaults in effect.
        imageLoader.displayImage(imageUrl, this.imageView, (DisplayImageOptions) null);
        // A fresh listener is set on every bind so a recycled row opens the banner it now shows.
        itemView.setOnClickListener(new BannerClickListener(this, bannerItem));
    }
}
