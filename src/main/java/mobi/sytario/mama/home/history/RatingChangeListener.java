/*
 * Reveals the comment field and submit button and refreshes the rating label whenever the rating
 * changes, whether or not the user made the change.
 */
package mobi.sytario.mama.home.history;

import android.view.View;
import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    final HistoryDetailActivity activity;

    RatingChangeListener(HistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        activity.commentInput.setVisibility(View.VISIBLE);
        activity.submitFeedbackButton.setVisibility(View.VISIBLE);
        activity.updateRatingLabel(rating);
    }
}
