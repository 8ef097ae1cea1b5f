/*
 * Submits the passenger's star rating and comment. buildRequest reads the rating bar and comment
 * field and posts them. onSuccess locks the bar, hides the inputs, copies the comment into the
 * label and closes the activity, while onError shows a short failure toast.
 */
package mobi.sytario.fcb.rent.activities;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import mobi.sytario.bottomsheet.R;
import app.session.UserProfile;

class RatingSubmitCallback implements ApiCallbacks.ApiCallback {
    final FastRentDetailActivity activity;

    RatingSubmitCallback(FastRentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        try {
            activity.submitRatingText.setVisibility(View.GONE);
            activity.submitRatingButton.setVisibility(View.GONE);
            // Indicator mode makes the bar read-only, so the sent rating can no longer be changed.
            activity.ratingBarInput.setIsIndicator(true);
            // Hiding the field does not clear its text, so the submitted comment can still be read
            // here for the label.
            activity.ratingLabelText.setText(activity.submitRatingText.getText().toString());
            activity.finish();
        }catch (Exception e){}
    }

    @Override
    public String buildRequest(HttpClient2 client) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("serviceName", "PASSENGER_VOTE_ROUTE");
            jSONObject.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            // The cast drops fractional stars, for example 3.5 is sent as 3.
            jSONObject.put("rating", (int) activity.ratingBarInput.getRating());
            jSONObject.put("commentRating", activity.submitRatingText.getText().toString());
            return client.post(ApiEndpoints.SERVICE_URL, jSONObject.toString());
        } catch (Exception e) {
            // Any failure while building or posting gives null instead of a response string.
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject jSONObject) {
        // Accepts every reply without reading it.
        return true;
    }

    @Override
    public void onError(JSONObject jSONObject) {
        try {
            Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
        }catch (Exception e){}
    }

    @Override
    public void onStart() { }
}
