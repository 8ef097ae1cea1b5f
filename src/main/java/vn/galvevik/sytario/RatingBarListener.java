/*
 * Shows or hides RideHistoryDetailActivity's rating form as the star bar changes, reading its
 * views directly. A positive rating picked by the user shows the comment box, submit button and
 * title, and sets the description. Any other change hides the form. Both paths then scroll to the
 * bottom.
 */
package vn.galvevik.sytario;

import android.view.View;
import android.widget.RatingBar;

class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
    final RideHistoryDetailActivity activity;

    RatingBarListener(RideHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // fromUser is false when code sets the rating, so restoring 4 stars from code still takes
        // the hiding branch.
        if (rating > 0.0F && fromUser) {
            this.activity.edt_comment.setVisibility(View.VISIBLE);
            this.activity.btn_submit.setVisibility(View.VISIBLE);
            this.activity.tv_rate_title.setVisibility(View.VISIBLE);
            this.activity.setRatingDescription(rating);
        } else {
            this.activity.edt_comment.setVisibility(View.GONE);
            this.activity.btn_submit.setVisibility(View.GONE);
            this.activity.tv_rate_des.setVisibility(View.GONE);
        }

        this.activity.mScrollView.postDelayed(new ScrollToBottomRunnable(this.activity), 300L);
    }
}
