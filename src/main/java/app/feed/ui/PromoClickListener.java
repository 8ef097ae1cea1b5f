/*
 * Opens the promotion detail screen for the tapped promo, passing its content under the key data
 * and its title under the key title.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import vn.galvevik.common.objects.MamaPromo;
import vn.galvevik.sytario.PromotionDetailActivity;

final class PromoClickListener implements View.OnClickListener {
    final PromoAdapter.PromoHolder holder;
    final MamaPromo promo;

    PromoClickListener(PromoAdapter.PromoHolder holder, MamaPromo promo) {
        this.holder = holder;
        this.promo = promo;
    }

    @Override
    public void onClick(View v) {
        // Any failure while building or starting the intent is swallowed, so the tap then has no
        // effect.
        try {
            // The adapter's activity, not the view's context, starts the screen.
            Activity activity = this.holder.getPromoAdapter().activity;
            String title = this.promo.getTitle();
            String content = this.promo.getContent();
            int i = PromotionDetailActivity.DEFAULT_MODE;
            Intent intent = new Intent(activity, PromotionDetailActivity.class);
            intent.putExtra("data", content);
            intent.putExtra("title", title);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
