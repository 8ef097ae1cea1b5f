/*
 * Confirms the wallet link using the OTP the user typed. It posts the passenger id, the fragment's
 * mobile, the linkedId saved by the OTP request and the OTP itself. The reply counts as a success
 * only when its error code is "1000". On success it moves the hosting LinkVimoActivity to its
 * success step, hides the keyboard and unlocks the form. On error it unlocks the form and reports
 * the failure inline or as a toast. onStart changes nothing on screen.
 */
package vn.galvevik.sytario.linkWallet.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.geometry.ErrorMessages;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;

import org.json.JSONObject;

import app.session.UserProfile;

import vn.galvevik.sytario.R;
import vn.galvevik.sytario.linkWallet.LinkVimoActivity;

class ActiveLinkCallback implements ApiCallbacks.ApiCallback {
    final String otp;
    final Step2Fragment fragment;

    @Override
    public void onStart() {
    }

    ActiveLinkCallback(Step2Fragment step2Fragment, String otp) {
        this.fragment = step2Fragment;
        this.otp = otp;
    }

    @Override
    public void onSuccess() {
        ((LinkVimoActivity) this.fragment.listener).showSuccessStep();
        Step2Fragment step2Fragment = this.fragment;
        try {
            // Hide the soft keyboard once the account is linked
            InputMethodManager inputMethodManager = (InputMethodManager) step2Fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = step2Fragment.getActivity().getCurrentFocus();
            // With nothing focused, a new View takes its place, so getWindowToken is never called
            // on null.
            if (currentFocus == null) {
                currentFocus = new View(step2Fragment.getContext());
            }
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
        // This hides the spinner and brings back the next button.
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.nextButton.setVisibility(View.VISIBLE);
        this.fragment.editText.setEnabled(true);
    }

    @Override
    public String buildRequest(HttpClient2 client) {
        try {
            JSONObject request = new JSONObject();
            request.put("serviceName", "INTEGRATED_ACTIVE_ACCOUNT_LINKED");
            request.put("passengerId", UserProfile.getCurrent().getGrPassengerId());
            // Reads the fragment's current mobile, not the value the OTP request was built with.
            request.put("mobile", this.fragment.mobile);
            // This value is set only by AccountLinkCallback.parseResponse, so the OTP request must have
            // succeeded before this one is sent.
            request.put("linked_id", this.fragment.linkedId);
            request.put("otp", this.otp);
            return client.post(ApiEndpoints.API_URL, request.toString());
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject response) {
        // "1000" is the legacy service's success code.
        return "1000".equals(response.optJSONObject("error").optString("code"));
    }

    @Override
    public void onError(JSONObject response) {
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.nextButton.setVisibility(View.VISIBLE);
        this.fragment.editText.setEnabled(true);
        // Same reporting as the OTP request: an error body goes to textViewError, and a null
        // response gives the network-error toast.
        if (response != null) {
            Step2Fragment step2Fragment = this.fragment;
            step2Fragment.textViewError.setText(ErrorMessages.getMessage(step2Fragment.getContext(), response));
        } else
            Toast.makeText(this.fragment.getContext(), R.string.err_network, Toast.LENGTH_SHORT).show();
    }
}
