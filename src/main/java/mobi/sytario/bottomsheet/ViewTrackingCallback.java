/*
 * Logs one analytics screen event on each change of the observed property, chosen by the view
 * model's item count: 0 home, 1 booking, 2 request car, 4 vehicle accept and 5 on the way. Other
 * counts, such as 3, log nothing.
 */
package mobi.sytario.bottomsheet;

import android.os.Bundle;

import androidx.databinding.Observable;

import app.session.UserProfile;
import app.settings.AnalyticsTracker;

class ViewTrackingCallback extends Observable.OnPropertyChangedCallback {
    final FcbMainActivity activity;
    final AnalyticsTracker tracker;

    ViewTrackingCallback(FcbMainActivity activity, AnalyticsTracker tracker) {
        this.activity = activity;
        this.tracker = tracker;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        try {
            switch (activity.viewModel.getItemCount().get()) {
                case 0:
                    tracker.logEvent("view_home");
                    break;
                case 1:
                    tracker.logEvent("view_booking");
                    break;
                case 2:
                    tracker.logEvent("view_request_car");
                    break;
                case 4:
                    tracker.logEvent("view_vehicle_accept");
                    break;
                case 5:
                    Bundle bundle = new Bundle();
                    bundle.putString("sytario_id", String.valueOf(UserProfile.getCurrent().getSytarioId()));
                    // For count 5, a missing current request makes this line throw. The catch
                    // below swallows it, so no event is logged for that change.
                    bundle.putString("request_key", activity.viewModel.getCurrentRequestCar().get().getRequestKey());
                    tracker.logEvent("view_on_the_way");
                    break;
                default:
                    break;
            }

        } catch (Exception e) {

        }
    }
}
