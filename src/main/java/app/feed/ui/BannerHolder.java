package app.feed.ui;

import android.view.View;
import android.widget.ImageView;

import images.ImageOptions;

import models.BannerItem;

/**
 * Row for a BannerItem in MixedAdapter, view type 2.
 */
public class BannerHolder extends MixedAdapter.BindableHolder {
    private ImageView imageView;

    public BannerHolder(View itemView) {
        super(itemView);
        this.imageView = (ImageView) itemView.findViewById(2131362223);
    }

    @Override
    public void bind(Object obj) {
        BannerItem bannerItem = (BannerItem) obj;
        D6.d_2 imageLoader = D6.d_2.f();
        String imageUrl = bannerItem.getImageUrl();
        ImageView imageView = this.imageView;
        ImageOptions.getDefault();
        imageLoader.d(imageUrl, imageView, null);
        // The listener is replaced on each bind, so a tap always matches the banner now shown.
        itemView.setOnClickListener(new BannerClickListener(this, bannerItem));
    }
}
