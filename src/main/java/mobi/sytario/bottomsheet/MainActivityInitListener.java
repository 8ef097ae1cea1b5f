package mobi.sytario.bottomsheet;

import androidx.databinding.Observable;

import G3.c_2;

class MainActivityInitListener implements G3.e_2 {
    final FcbMainActivity activity;

    MainActivityInitListener(FcbMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Restarts polling once right away, then again on every change of the polling trigger. Each
     * call to T adds one more listener.
     */
    @Override
    public void T(c_2 source) {
        FcbMainActivity.restartPolling(activity);
        activity.viewModel.getPollingTrigger().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                FcbMainActivity.restartPolling(activity);
            }
        });
    }
}
