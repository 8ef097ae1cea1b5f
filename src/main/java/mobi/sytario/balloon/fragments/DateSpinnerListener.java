/*
 * Records the date picked in the booking date spinner on the booking, then requests that date's
 * time slots. When restore has set the skip flag, one selection is swallowed: the booking is not
 * touched and nothing reloads.
 */
package mobi.sytario.balloon.fragments;

import android.view.View;
import android.widget.AdapterView;

class DateSpinnerListener implements AdapterView.OnItemSelectedListener {

    final SetupBookingFragment fragment;

    DateSpinnerListener(SetupBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The flag is cleared here, so only the first callback after restore sets it is skipped.
        if (fragment.skipDateCallback) {
            fragment.skipDateCallback = false;
            return;
        }

        // The item id, not the position, is stored and used to index the date list, so adapter ids
        // are treated as list positions.
        fragment.booking.setSelectedDateItem(id);

        // Then update trip spinner
        SetupBookingFragment.loadSlotsForDate(fragment, fragment.booking.getListDate().get((int) id));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
