/*
 * Stores the picked schedule time in the view model, then calls cancelRequests on the fragment's
 * locationTracker. The time is set first, so anything that reads it during that call sees the new
 * value.
 */
package mobi.sytario.fcb.smb.booking;

import app.driver.schedule.DateTimePicker;

class TimeSelectListener implements DateTimePicker.DateTimeListener {
    final FcbBookingFragmentV2.BookingActions parent;

    TimeSelectListener(FcbBookingFragmentV2.BookingActions parent) {
        this.parent = parent;
    }

    @Override
    public void onDateTimeSelected(Long selectedTime) {
        parent.fragment.viewModel.getScheduleTime().set(selectedTime);
        parent.fragment.locationTracker.cancelRequests();
    }
}
