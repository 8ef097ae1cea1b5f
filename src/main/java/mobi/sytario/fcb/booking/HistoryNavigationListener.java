/*
 * Handles the two buttons of the schedule-success dialog: cancel opens the history screen on tab 1
 * and closes the booking activity, and confirm only closes it.
 */
package mobi.sytario.fcb.booking;

import android.content.Intent;

import mobi.sytario.mama.home.history.HistoryActivity;

import vn.galvevik.sytario.luxpackage.CarScheduleSuccessDialog;

class HistoryNavigationListener implements CarScheduleSuccessDialog.CarScheduleSuccessListener {
    final FcbBookingFragment fragment;

    HistoryNavigationListener(FcbBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        // Passes a history intent with extra_tab 1 to H1, then calls finish on getActivity() only when it is
        // non-null.
        Intent intent = new Intent(this.fragment.getContext(), HistoryActivity.class);
        intent.putExtra("extra_tab", 1);
        this.fragment.startActivity(intent);
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().finish();
        }
    }

    @Override
    public void onConfirm() {
        // Confirm only finishes the host activity; with no attached activity nothing happens.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().finish();
        }
    }
}
