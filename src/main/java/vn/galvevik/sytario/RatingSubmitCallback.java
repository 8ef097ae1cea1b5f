/*
 * Runs the rating submission as an ApiCallback. onStart shows the loading dialog, buildRequest
 * posts a PASSENGER_VOTE_ROUTE request, and parseResponse accepts every reply. onSuccess writes
 * the submitted values back into activity state and then finishes; onError only dismisses the
 * dialog and shows a toast. The rating bar and comment box are read again at each step rather than
 * cached.
 */
package vn.galvevik.sytario;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import app.session.UserProfile;

/**
 * Submits the star rating and comment for activity.routeInfo and, on success, copies them into the ride
 * and closes the screen.
 */
class RatingSubmitCallback implements ApiCallbacks.ApiCallback {
    final RideHistoryDetailActivity activity;

    RatingSubmitCallback(RideHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        try {
            this.activity.loadingDialog.dismiss();
            this.activity.fareHelper.show(this.activity.appContext.getString(2131951957));
            this.activity.lockRatingInput();
            // The rating is truncated to an int and stored as text, so 4.5 stars is saved as "4",
            // the same value buildRequest sent.
            this.activity.routeInfo.rating = "" + (int)this.activity.ratingbar.getRating();
            this.activity.routeInfo.commentRating = this.activity.edt_comment.getText().toString();
            this.activity.tv_comment.setText(this.activity.routeInfo.commentRating);
            if (TextUtils.isEmpty(this.activity.routeInfo.commentRating)) {
                this.activity.tv_comment.setVisibility(View.GONE);
            } else {
                this.activity.tv_comment.setVisibility(View.VISIBLE);
            }

            // Finishing comes last, so an exception in any earlier step is swallowed and leaves
            // the screen open.
            this.activity.finish();
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onStart() {
        this.activity.loadingDialog.show("");
    }

    @Override
    public String buildRequest(HttpClient2 httpClient) {
        try {
            JSONObject request = new JSONObject();
            request.put("serviceName", "PASSENGER_VOTE_ROUTE");
            request.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            request.put("routeId", this.activity.routeInfo.routeId);
            request.put("rating", (int)this.activity.ratingbar.getRating());
            request.put("commentRating", this.activity.edt_comment.getText().toString());
            return httpClient.post(ApiEndpoints.DEFAULT, request.toString());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onError(JSONObject jsonObject) {
        try {
            this.activity.loadingDialog.dismiss();

            Toast.makeText(this.activity, 2131952123, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }

    }

    @Override
    public boolean parseResponse(JSONObject jsonObject) {
        jsonObject.toString();
        return true;
    }
}
