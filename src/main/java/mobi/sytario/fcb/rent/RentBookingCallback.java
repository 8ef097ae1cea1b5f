/*
 * Handles the reply to a rental booking request made from FcbRentActivity. onStart shows a
 * progress view and creates it on first use. handleResponse keeps the reply's requestKey and saves
 * the booking address to the local database. onSuccess then shows the schedule success dialog and
 * logs a user_booking analytics event with that key. onError hides progress, clears the activity's
 * current request, and maps known error codes to messages or recovery steps.
 */
package mobi.sytario.fcb.rent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.settings.AnalyticsTracker;
import app.fare.Fare;
import app.session.SessionManager;
import app.session.UserProfile;

import mobi.sytario.core.database.AppDatabase;
import mobi.sytario.bottomsheet.FcbConfig;
import mobi.sytario.mama.home.HomeActivity;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.luxpackage.CarScheduleSuccessDialog;

class RentBookingCallback extends app.config.ApiRequestListener {

    /**
     * requestKey from the reply; set in handleResponse and read by onSuccess for the analytics
     * event.
     */
    com.google.gson.JsonElement response;

    final FcbRentActivity activity;
    final AddressObj address;
    final Fare fare;

    RentBookingCallback(FcbRentActivity activity, AddressObj address, Fare fare) {
        this.activity = activity;
        this.address = address;
        this.fare = fare;
    }

    @Override
    public void onError(final int code, String errorMessage) {
        try {
            activity.progressView.dismiss();
            // Cleared on every error, before any code-specific handling.
            FcbRentActivity.setCurrentRequest(activity, null);
            // Code 0 only shows a short toast; any other code goes through the mapping below.
            if (code != 0) {
                if (code == 4444) {
                    // 4444 drops the stored login token and runs requestRide again, with no
                    // message shown.
                    SessionManager.getInstance().saveToken("cfcb.psm.login", null);
                    activity.actions.requestRide();
                    return;
                } else if (code == 7032) {
                    errorMessage = activity.getString(2131951972);
                } else if (code == 7035) {
                    // 7035 also refetches the fare config before its message is shown.
                    activity.fetchFareConfig();
                    errorMessage = activity.getString(2131952138);
                } else if (code == 5016) {
                    // Inserts the schedule lead time from FcbConfig into the message format as
                    // text.
                    errorMessage = String.format(activity.getString(2131952261), String.valueOf(FcbConfig.getInstance().getTimeScheduleBefore()));
                }
                // Codes not mapped above keep the server's message. The click handler acts only
                // for 1061 and 1062, which close the task's activities and open HomeActivity.
                FcbRentActivity.showMessage(activity, errorMessage, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            if (code == 1061 || code == 1062) {
                                activity.finishAffinity();
                                activity.startActivity(new Intent(activity, HomeActivity.class));
                            }
                        } catch (Exception e2) {
                        }
                    }
                });
            } else {
                Toast.makeText(activity.getApplicationContext(), 2131952139, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
        }
    }

    @Override
    public void onStart() {
        if (activity.progressView == null) {
            activity.progressView = new ProgressHelper(activity);
        }
        activity.progressView.show("");
    }

    @Override
    public boolean handleResponse(int status, com.google.gson.JsonElement responseJson) {
        response = responseJson.getAsJsonObject().get("requestKey");
        // The address is saved before the key is checked, so it is stored even when the reply is
        // rejected.
        AppDatabase.getInstance().saveAddresses(address);
        // A missing value or a com.google.gson.JsonNull value rejects the reply, and onSuccess() later reads this value.
        return response != null && !(response instanceof com.google.gson.JsonNull);
    }

    @Override
    public void onSuccess() {
        // show success dialog
        CarScheduleSuccessDialog.newInstance(new RentLuxCallback(activity)).show(activity.getSupportFragmentManager());
        activity.progressView.dismiss();
        // track the booking event
        Bundle param = new Bundle();
        // Event parameters are the fare's transport type, the current user's id and the request
        // key as a string.
        param.putString("type", fare.getTransportType());
        param.putString("sytario_id", String.valueOf(UserProfile.getCurrent().getSytarioId()));
        param.putString("request_key", response.getAsString());
        AnalyticsTracker.getInstance().logEventWithParams("user_booking", param);
    }
}
