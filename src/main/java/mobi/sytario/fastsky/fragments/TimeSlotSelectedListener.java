/*
 * Records which time-slot row is chosen so restoreState can reselect it later.
 */
package mobi.sytario.fastsky.fragments;

import android.view.View;
import android.widget.AdapterView;

class TimeSlotSelectedListener implements AdapterView.OnItemSelectedListener
{
    final SetupBookingFragment fragment;

    TimeSlotSelectedListener(SetupBookingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
    {
        // The row id, not the position, is stored, and restoreState casts it back to a position.
        fragment.setupData.setSelectedTimeSlotItem(id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
