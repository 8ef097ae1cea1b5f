/*
 * Sends the request that asks for an OTP for the wallet link step and keeps the owning
 * Step2Fragment's form in step with it. It posts the passenger id and mobile number, and stores
 * the reply's linked_id on the fragment. The loader it is handed to drives the ApiCallback
 * methods. onStart locks the form, and either onSuccess or onError unlocks it. The activation
 * request later reads the stored linked_id, so this request has to succeed first.
 */
package vn.galvevik.sytario.linkWallet.fragments;

import android.view.View;
import android.widget.Toast;

import app.geometry.ErrorMessages;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;

import org.json.JSONObject;

import app.session.UserProfile;

import vn.galvevik.sytario.R;

class AccountLinkCallback implements ApiCallbacks.ApiCallback {
    /**
     * Taken at construction and sent as is. Later edits to the fragment's mobile do not change
     * what this request posts.
     */
    final String mobile;
    final Step2Fragment fragment;

    AccountLinkCallback(Step2Fragment step2Fragment, String mobile) {
        this.fragment = step2Fragment;
        this.mobile = mobile;
    }

    @Override
    public void onSuccess() {
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.nextButton.setVisibility(View.VISIBLE);
        this.fragment.editText.setEnabled(true);
        Toast.makeText(this.fragment.getContext(), R.string.send_otp_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Locks the form and shows the spinner while the request runs. onSuccess and onError both
     * undo this.
     */
    @Override
    public void onStart() {
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        this.fragment.nextButton.setVisibility(View.GONE);
        this.fragment.editText.setEnabled(false);
        this.fragment.textViewError.setText("");
    }

    @Override
    public String buildRequest(HttpClient2 client) {
        // Any exception while building or posting, such as a JSON error or a failing profile
        // lookup, makes this return null instead of propagating.
        try {
            JSONObject request = new JSONObject();
            request.put("serviceName", "INTEGRATED_ACCOUNT_LINKED");
            request.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            request.put("mobile", this.mobile);
            return client.post(ApiEndpoints.API_URL, request.toString());
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject response) {
        // Returns false when linked_id is missing, so the reply counts as a failure. On true, the
        // fragment's linkedId has already been overwritten with the new value.
        try {
            this.fragment.linkedId = response.getString("linked_id");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onError(JSONObject response) {
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.nextButton.setVisibility(View.VISIBLE);
        this.fragment.editText.setEnabled(true);
        // A non-null response is an error body from the server and is shown inline in
        // textViewError. Null is treated as a network failure and shown as a short toast.
        if (response != null) {
            Step2Fragment step2Fragment = this.fragment;
            step2Fragment.textViewError.setText(ErrorMessages.getMessage(step2Fragment.getContext(), response));
        } else
            Toast.makeText(this.fragment.getContext(), R.string.err_network, Toast.LENGTH_SHORT).show();
    }
}
