/*
 * Reacts to every rating change by showing the comment field and submit button and updating the
 * label. Because fromUser is ignored, changes made from code trigger the same response.
 */
package mobi.sytario.fcb.rent.activities;

import android.view.View;
import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final FastRentDetailActivity activity;

    RatingChangeListener(FastRentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        activity.submitRatingText.setVisibility(View.VISIBLE);
        activity.submitRatingButton.setVisibility(View.VISIBLE);
        activity.showRatingLabel(rating);
    }
}
