/*
 * Opens the feature that matches a feed banner's type when its row is tapped, using the holder's
 * item view context as the launching activity.
 */
package app.feed.ui;

import android.view.View;

import app.launcher.FeatureServiceRouter;

import mobi.sytario.core.BaseActivity;

import model.BannerItem;

public final class BannerClickListener implements View.OnClickListener {
    public final BannerHolder holder;
    public final BannerItem banner;

    @Override
    public final void onClick(View v) {
        try {
            // Any failure, including a context that is not a BaseActivity, is swallowed, so the
            // tap then does nothing.
            FeatureServiceRouter.launchByType((BaseActivity) this.holder.itemView.getContext(), this.banner.getType());
        } catch (Exception e) {
        }
    }

    public BannerClickListener(BannerHolder bannerHolder, BannerItem bannerItem) {
        this.holder = bannerHolder;
        this.banner = bannerItem;
    }
}
