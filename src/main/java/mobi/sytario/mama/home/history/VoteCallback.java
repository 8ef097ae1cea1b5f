/*
 * Submits the passenger's rating and comment and, on success, shows a toast, locks the rating
 * views and closes the screen. buildRequest reads the rating bar and comment field when the
 * request is built. parseResponse accepts every response, and onSuccess shows the toast through
 * onResponse before updating the views and finishing.
 */
package mobi.sytario.mama.home.history;

import android.view.View;
import android.widget.Toast;

import mobi.sytario.mama.R;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;

import org.json.JSONObject;

import app.session.UserProfile;

class VoteCallback implements ApiCallbacks.ApiCallback {

    final HistoryDetailActivity activity;

    VoteCallback(HistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        onResponse(null);
        try {
            activity.commentInput.setVisibility(View.GONE);
            activity.submitFeedbackButton.setVisibility(View.GONE);
            activity.ratingBar.setIsIndicator(true);
            // The label is set to the submitted comment just before the activity finishes.
            activity.ratingLabelText.setText(activity.commentInput.getText().toString());
            activity.finish();
        } catch (Exception e) {
        }
    }

    @Override
    public String buildRequest(HttpClient2 httpClient) {
        try {
            JSONObject request = new JSONObject();
            request.put("serviceName", "PASSENGER_VOTE_ROUTE");
            request.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            // The rating is cast to an int, so 3.5 stars is sent as 3.
            request.put("rating", (int) activity.ratingBar.getRating());
            request.put("commentRating", activity.commentInput.getText().toString());
            return httpClient.post(ApiEndpoints.ENDPOINT, request.toString());
        } catch (Exception e) {
            // Null is returned when building or sending fails, for example with no current
            // profile.
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject response) {
        return true;
    }

    /** The runner calls onSuccess for every response (parseResponse accepts all), which shows the toast. */
    @Override
    public void onError(JSONObject response) {
    }

    public void onResponse(JSONObject response) {
        try {
            Toast.makeText(activity, R.string.comment_message_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }
}
