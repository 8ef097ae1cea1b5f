/*
 * Logs one analytics screen event each time the observed property changes. The event is chosen by
 * the view model's current booking step; which property changed is never inspected.
 */
package mobi.sytario.fcb.smb;

import android.os.Bundle;

import androidx.databinding.Observable;

import app.settings.AnalyticsTracker;
import app.session.UserProfile;

import vn.galvevik.common.objects.CurrentRequestCarData;

class ScreenTrackingCallback extends Observable.OnPropertyChangedCallback {
    final FcbMainActivityV2 activity;
    final AnalyticsTracker tracker;

    ScreenTrackingCallback(FcbMainActivityV2 activity, AnalyticsTracker analyticsTracker) {
        this.activity = activity;
        this.tracker = analyticsTracker;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        try {
            // Steps map as 0 home, 1 booking, 2 request car, 4 vehicle accept, 5 on the way. Any
            // other step, such as 3, logs nothing.
            int progress = this.activity.viewModel.getBookingStep().get();
            if (progress != 0) {
                if (progress != 1) {
                    if (progress != 2) {
                        if (progress != 4) {
                            if (progress == 5) {
                                Bundle parameters = new Bundle();
                                parameters.putString("sytario_id", String.valueOf(UserProfile.getCurrent().getSytarioId()));
                                // With no current request or profile this throws, the exception is
                                // swallowed and no event is logged for step 5.
                                parameters.putString("request_key", this.activity.viewModel.getCurrentRequest().get().getRequestKey());
                                this.tracker.logEvent("view_on_the_way");
                            }
                        } else {
                            this.tracker.logEvent("view_vehicle_accept");
                        }
                    } else {
                        this.tracker.logEvent("view_request_car");
                    }
                } else {
                    this.tracker.logEvent("view_booking");
                }
            } else {
                this.tracker.logEvent("view_home");
            }
        } catch (Exception ignored) {
        }
    }
}
