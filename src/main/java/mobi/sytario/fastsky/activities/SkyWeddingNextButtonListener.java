/*
 * Links the booking fragment to SkyWeddingActivity: each availability change enables the
 * activity's Next button when a flight is available and disables it otherwise.
 */
package mobi.sytario.fastsky.activities;

import mobi.sytario.fastsky.fragments.SetupBookingFragment;

class SkyWeddingNextButtonListener implements SetupBookingFragment.FlightAvailabilityListener {
    final SkyWeddingActivity activity;

    SkyWeddingNextButtonListener(SkyWeddingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlightAvailabilityChanged(boolean enabled) {
        activity.mButtonNext.setEnabled(enabled);
    }
}
