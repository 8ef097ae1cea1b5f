package mobi.sytario.fcb.smb;

import androidx.databinding.Observable;

import maps.MapController;
import maps.MapReadyCallback;

/**
 * Starts polling once the map is ready, and again each time the polling trigger changes.
 */
class MainStateListener implements MapReadyCallback {
    final FcbMainActivityV2 activity;

    MainStateListener(FcbMainActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(MapController map) {
        FcbMainActivityV2.startPolling(this.activity);
        // The trigger callback is registered only after the map is ready, so earlier trigger
        // changes start nothing.
        this.activity.viewModel.getPollingTrigger().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                FcbMainActivityV2.startPolling(MainStateListener.this.activity);
            }
        });
    }
}
