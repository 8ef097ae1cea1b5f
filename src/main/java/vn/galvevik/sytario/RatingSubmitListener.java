/*
 * Submits the ride rating from RideHistoryDetailActivity by running IssueLoader with a
 * RatingSubmitCallback.
 */
package vn.galvevik.sytario;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import api.IssueLoader;

class RatingSubmitListener implements View.OnClickListener {
    final RideHistoryDetailActivity activity;

    RatingSubmitListener(RideHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A rating of 2 or below needs a comment: e.g. 2.0 with an empty comment shows a toast and
        // returns, while 2.5, or 2.0 with text, goes ahead.
        if (this.activity.ratingbar.getRating() <= 2.0f && TextUtils.isEmpty(this.activity.edt_comment.getText().toString())) {
            Toast.makeText(this.activity.getApplicationContext(), 2131952117, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            new IssueLoader(new RatingSubmitCallback(this.activity)).execute();
        } catch (Exception ignored) {
        }
    }
}
