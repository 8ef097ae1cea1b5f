/*
 * Handles the server reply to a booking submission made from the booking fragment. handleResponse
 * runs first: it stores the pickup and drop-off addresses and counts the reply as a success only
 * when it holds a requestKey. On success the booking step drops to 0, a success dialog is shown if
 * there is an activity, and an analytics event is logged. On error the pending request is cleared,
 * the step goes back to 1, and the user sees an error dialog or a short toast. The fields hold the
 * fragment and the trip details captured when the request was built.
 */
package mobi.sytario.fcb.smb.booking;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import app.settings.AnalyticsTracker;
import app.fare.Fare;
import app.session.UserProfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import mobi.sytario.core.database.AppDatabase;
import mobi.sytario.bottomsheet.FcbConfig;
import mobi.sytario.mama.home.HomeActivity;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.sytario.luxpackage.CarScheduleSuccessDialog;

/**
 * Callback class for booking operations
 */
class BookingCallback extends app.config.ApiRequestListener {
    final FcbBookingFragmentV2 fragment;
    final AddressObj pickup;
    final AddressObj dropoff;
    final Fare fareState;

    BookingCallback(FcbBookingFragmentV2 fragment, AddressObj pickup, AddressObj dropoff, Fare fareState) {
        this.fragment = fragment;
        this.pickup = pickup;
        this.dropoff = dropoff;
        this.fareState = fareState;
    }

    @Override
    public void onError(final int code, String msg) {
        try {
            // The request is cleared and the step reset before any message logic runs. This way
            // the screen is editable again even if building the dialog throws.
            fragment.pendingBookingRequest = null;
            fragment.viewModel.getBookingStep().set(1);
            // Code 0 only gets a toast. Any other code gets a dialog, and codes 7032, 7035 and
            // 5016 replace the server message with a local string.
            if (code != 0) {
                if (code == 7032) {
                    msg = fragment.getString(2131951972);
                } else if (code == 7035) {
                    // For 7035 the fragment's location tracker also has its requests cancelled
                    // before the message is chosen.
                    fragment.locationTracker.cancelRequests();
                    msg = fragment.getString(2131952138);
                } else if (code == 5016) {
                    // The 5016 message is formatted with the configured schedule lead time as its
                    // only argument.
                    msg = String.format(fragment.getString(2131952261),
                            String.valueOf(FcbConfig.getInstance().getTimeScheduleBefore()));
                }

                FcbBookingFragmentV2.showErrorDialog(fragment, msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Only codes 1061 and 1062 make the dialog button clear the task stack
                            // and reopen the home screen. For other codes the click does nothing
                            // further.
                            if (code == 1061 || code == 1062) {
                                if (fragment.getActivity() != null) {
                                    fragment.getActivity().finishAffinity();
                                    fragment.startActivity(new Intent(fragment.getActivity(), HomeActivity.class));
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                Toast.makeText(fragment.getContext(), 2131952139, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both addresses are saved on every response that reaches here, before requestKey is checked.
     * The result is true only when requestKey is present and is not a JsonNull.
     */
    @Override
    public boolean handleResponse(int code, JsonElement element) {
        JsonElement errorCode = element.getAsJsonObject().get("requestKey");
        AppDatabase.getInstance().saveAddresses(pickup, dropoff);
        return errorCode != null && !(errorCode instanceof JsonNull);
    }

    /**
     * Status is set to 0 and the host applies it even when there is no activity for the success
     * dialog.
     */
    @Override
    public void onSuccess() {
        if (fragment.getActivity() != null) {
            CarScheduleSuccessDialog.newInstance(new HistoryNavigationListener(fragment))
                    .show(fragment.getActivity().getSupportFragmentManager());
        }

        fragment.viewModel.getBookingStep().set(0);
        if (fragment.getMainActivity() != null) {
            fragment.getMainActivity().applyStatus();
        }

        // Log analytics event
        Bundle params = new Bundle();
        // The event carries three values: the fare's transport type, the current user's id and the
        // fragment's requestKey.
        params.putString("type", fareState.getTransportType());
        params.putString("sytario_id", String.valueOf(UserProfile.getCurrent().getSytarioId()));
        params.putString("request_key", fragment.requestKey);
        AnalyticsTracker.getInstance().logEventWithParams("user_booking", params);
    }
}
