/*
 * Keeps SkyWeddingActivity's next button in step with SetupBookingFragment's availability
 * callback: enabled when the fragment reports true, disabled when it reports false.
 */
package mobi.sytario.balloon.activities;

import mobi.sytario.balloon.fragments.SetupBookingFragment;

class SkyWeddingSetupListener implements SetupBookingFragment.AvailabilityListener {
    final SkyWeddingActivity activity;

    SkyWeddingSetupListener(SkyWeddingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvailabilityChanged(boolean available) {
        this.activity.mButtonNext.setEnabled(available);
    }
}
