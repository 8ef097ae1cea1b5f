/*
 * Receives the reply to a trip booking request. Errors become a dialog with a message chosen by
 * code, or a toast when the code is 0. handleResponse stores the requestKey and saves both
 * addresses, and onSuccess shows the schedule-success dialog, resets the step counter and logs a
 * "user_booking" analytics event with that key. onSuccess reads the key stored by handleResponse,
 * so it relies on handleResponse having run first.
 */
package mobi.sytario.fcb.booking;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.settings.AnalyticsTracker;
import app.fare.Fare;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import mobi.sytario.core.database.AppDatabase;
import mobi.sytario.bottomsheet.FcbConfig;
import mobi.sytario.bottomsheet.R;
import mobi.sytario.mama.home.HomeActivity;
import app.session.UserProfile;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.sytario.luxpackage.CarScheduleSuccessDialog;

class BookingRequestCallback extends app.config.ApiRequestListener {
    final FcbBookingFragment fragment;
    final AddressObj pickupAddress;
    final AddressObj dropoffAddress;
    final Fare serviceCategory;
    JsonElement requestResponse;

    BookingRequestCallback(FcbBookingFragment fragment, AddressObj pickupAddress, AddressObj dropoffAddress, Fare serviceCategory) {
        this.fragment = fragment;
        this.pickupAddress = pickupAddress;
        this.dropoffAddress = dropoffAddress;
        this.serviceCategory = serviceCategory;
    }

    @Override
    public void onError(int code, String message) {
        try {
            // PendingRefreshTask confirms again only while timeoutHandler is non-null, so clearing
            // it here stops further automatic confirmation.
            this.fragment.timeoutHandler = null;
            // Step 1 is the state where DescriptionResponseCallback may fill the status message.
            this.fragment.viewModel.setItemCount(1);
            // Code 0 skips the dialog and shows a short toast from a fixed resource id.
            if (code != 0) {
                // Three codes swap the server message for a local string, and 7035 also cancels
                // the presenter first; any other non-zero code keeps the server's message.
                if (code == 7032) {
                    message = this.fragment.getString(R.string.err_no_driver);
                } else if (code == 7035) {
                    this.fragment.presenter.cancel();
                    message = this.fragment.getString(R.string.err_request_expired);
                } else if (code == 5016) {
                    // The placeholder takes the schedule lead time from FcbConfig, so a value of
                    // 30 is inserted as the text "30".
                    message = String.format(this.fragment.getString(R.string.err_max_quantity_risk_customer), String.valueOf(FcbConfig.getInstance().getTimeScheduleBefore()));
                }

                FcbBookingFragment.showDialog(fragment, message, v ->
                {
                    try {
                        // Only codes 1061 and 1062 act on dismiss, closing every activity in the
                        // task's affinity and starting HomeActivity; for other codes the dialog
                        // just closes.
                        if ((code == 1061) || (code == 1062)) {
                            if (this.fragment.getActivity() != null) {
                                this.fragment.getActivity().finishAffinity();
                                this.fragment.startActivity(new Intent(this.fragment.getActivity(), HomeActivity.class));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                });
            } else {
                Toast.makeText(this.fragment.getContext(), 2131952139, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {}
    }

    @Override
    public boolean handleResponse(int code, JsonElement data) {
        // data must be a JSON object here; the key may be absent or JSON null.
        requestResponse = data.getAsJsonObject().get("requestKey");
        // The addresses are saved before the key is checked, so they are stored even when this
        // returns false.
        AppDatabase.getInstance().saveAddresses(new AddressObj[]{pickupAddress, dropoffAddress});
        // True only for a present, non-null requestKey.
        return (requestResponse != null) && !(requestResponse instanceof JsonNull);
    }

    @Override
    public void onSuccess() {
        FcbBookingFragment fcbBookingFragment = fragment;
        if (fcbBookingFragment.getActivity() != null) {
            CarScheduleSuccessDialog carScheduleSuccessDialog = CarScheduleSuccessDialog.newInstance(new HistoryNavigationListener(fragment));
            carScheduleSuccessDialog.show(fcbBookingFragment.getActivity().getSupportFragmentManager());
        }
        this.fragment.viewModel.setItemCount(0);

        if (fragment.getFcbActivity() != null) {
            fragment.getFcbActivity().updateUi();
        }

        Bundle params = new Bundle();
        params.putString("type", serviceCategory.getTransportType());
        params.putString("sytario_id", String.valueOf(UserProfile.getCurrent().getSytarioId()));
        // Uses the requestKey stored by handleResponse, which returned true only for a present,
        // non-null key.
        params.putString("request_key", requestResponse.getAsString());

        AnalyticsTracker.getInstance().logEventWithParams("user_booking", params);
    }
}
