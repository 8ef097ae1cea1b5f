/*
 * Reacts to a choice in the date spinner by recording the chosen row and requesting time slots for
 * that date, unless the fragment is restoring saved state.
 */
package mobi.sytario.fastsky.fragments;

import android.view.View;
import android.widget.AdapterView;

class DateSelectedListener implements AdapterView.OnItemSelectedListener {
    final SetupBookingFragment fragment;

    DateSelectedListener(SetupBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // restoreState sets this flag before filling the spinner, so the first selection it
        // triggers is used up here and time slots are not fetched again.
        if (fragment.restoring) {
            fragment.restoring = false;
            return;
        }
        fragment.setupData.setSelectedDateItem(id);
        // The row id is cast to an int and used as an index into the date list, so ids must match
        // list positions.
        SetupBookingFragment.loadTimeSlotsForDate(fragment, fragment.setupData.getListDate().get((int) id));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
