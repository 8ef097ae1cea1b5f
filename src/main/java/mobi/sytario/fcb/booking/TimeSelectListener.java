/*
 * Stores the picked date and time, which fetchFareConfig sends as "time", then cancels the
 * presenter.
 */
package mobi.sytario.fcb.booking;

import app.driver.schedule.DateTimePicker;

class TimeSelectListener implements DateTimePicker.DateTimeListener {
    final FcbBookingFragment.BookingActions holder;

    TimeSelectListener(FcbBookingFragment.BookingActions holder) {
        this.holder = holder;
    }

    @Override
    public void onDateTimeSelected(Long time) {
        this.holder.fragment.viewModel.getTimestamp().set(time);
        this.holder.fragment.presenter.cancel();
    }
}
