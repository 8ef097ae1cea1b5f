package mobi.sytario.bottomsheet;

import androidx.databinding.Observable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class MainActivityInitListener implements OnMapReadyCallback {
    final FcbMainActivity activity;

    MainActivityInitListener(FcbMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Restarts polling once right away, then again on every change of the polling trigger. Each
     * call to onMapReady adds one more listener.
     */
    @Override
    public void onMapReady(GoogleMap source) {
        FcbMainActivity.restartPolling(activity);
        activity.viewModel.getPollingTrigger().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                FcbMainActivity.restartPolling(activity);
            }
        });
    }
}
