/*
 * Starts booking polling once the map is ready. It then starts polling again every time the view
 * model's polling trigger changes.
 */
package mobi.sytario.fcb.smb;

import androidx.databinding.Observable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class MainStateListener implements OnMapReadyCallback {
    final FcbMainActivityV2 activity;

    MainStateListener(FcbMainActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Polling begins only here, so nothing is polled before the map exists.
        FcbMainActivityV2.startPolling(this.activity);
        this.activity.viewModel.getPollingTrigger().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                FcbMainActivityV2.startPolling(MainStateListener.this.activity);
            }
        });
    }
}
