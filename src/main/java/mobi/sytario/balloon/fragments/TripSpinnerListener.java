/*
 * Records the chosen time slot's item id on the booking. restore later passes it back to
 * setSelection as a position.
 */
package mobi.sytario.balloon.fragments;

import android.view.View;
import android.widget.AdapterView;

class TripSpinnerListener implements AdapterView.OnItemSelectedListener {

    final SetupBookingFragment fragment;

    TripSpinnerListener(SetupBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.booking.setSelectedTimeSlotItem(id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
