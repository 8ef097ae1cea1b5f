/*
 * Receives the time chosen in a DateTimePicker, stores it as the pick-up time in the activity's
 * view model, and then fetches the fare config again.
 */
package mobi.sytario.fcb.rent;

import app.driver.schedule.DateTimePicker;

class RentDateSelectCallback implements DateTimePicker.DateTimeListener {

    final FcbRentActivity.RentActions actions;

    RentDateSelectCallback(FcbRentActivity.RentActions actions) {
        this.actions = actions;
    }

    @Override
    public void onDateTimeSelected(Long time) {
        actions.activity.viewModel.pickUpTime().set(time);
        actions.activity.fetchFareConfig();
    }
}
