/*
 * Carries the phone-step request for Step1Fragment. buildRequest posts INTEGRATED_ACCOUNT_LINKED
 * with the passenger id and mobile, parseResponse keeps the reply, and onSuccess reads linked_id
 * from it to open the OTP page. Both onSuccess and onError undo the locking Step1Fragment did
 * before the request: loader hidden, Next button shown, input enabled. onStart leaves the UI
 * alone, since the fragment already shows the loader.
 */
package vn.galvevik.sytario.linkWallet.fragments;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import app.session.UserProfile;

import android.view.View;
import android.widget.Toast;

import app.geometry.ErrorMessages;

import org.json.JSONObject;

import vn.galvevik.sytario.linkWallet.LinkVimoActivity;

class SendPhoneCallback implements ApiCallbacks.ApiCallback {
    private JSONObject response;
    final Step1Fragment fragment;
    final String mobile;

    SendPhoneCallback(Step1Fragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        try {
            // Depends on parseResponse having stored the response. A null response, a missing
            // linked_id, or a listener that is not a LinkVimoActivity all end in onError(null).
            String linkedId = this.response.getString("linked_id");
            ((LinkVimoActivity)this.fragment.listener).showOtpStep(this.mobile, linkedId);
            this.fragment.loadingView.setVisibility(View.GONE);
            this.fragment.nextButton.setVisibility(View.VISIBLE);
            this.fragment.editText.setEnabled(true);
        } catch (Exception e) {
            this.onError((JSONObject)null);
        }

    }

    @Override
    public String buildRequest(HttpClient2 httpClient) {
        try {
            JSONObject request = new JSONObject();
            request.put("serviceName", "INTEGRATED_ACCOUNT_LINKED");
            request.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            // Step1Fragment already strips "+", so this replace leaves a value like "84123456789"
            // unchanged.
            request.put("mobile", this.mobile.replace("+", ""));
            return httpClient.post(ApiEndpoints.DEFAULT, request.toString());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onError(JSONObject error) {
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.nextButton.setVisibility(View.VISIBLE);
        this.fragment.editText.setEnabled(true);
        // A server error object becomes text in the error view. A null one, as sent by onSuccess's
        // catch, shows a generic toast instead.
        if (error != null) {
            this.fragment.textViewError.setText(ErrorMessages.getMessage(this.fragment.getContext(), error));
        } else {
            Toast.makeText(this.fragment.getContext(), 2131952125, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean parseResponse(JSONObject jsonObject) {
        this.response = jsonObject;
        // Stores whatever arrives, including null, and reports success.
        return true;
    }
}
