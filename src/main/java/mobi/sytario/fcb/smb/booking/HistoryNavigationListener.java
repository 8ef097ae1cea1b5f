/*
 * Handles the two buttons of the schedule-success dialog. Confirm just finishes the host activity.
 * Cancel first opens the history screen with "extra_tab" set to 1 and then finishes it.
 */
package mobi.sytario.fcb.smb.booking;

import android.content.Intent;

import mobi.sytario.mama.home.history.HistoryActivity;

import vn.galvevik.sytario.luxpackage.CarScheduleSuccessDialog;

class HistoryNavigationListener implements CarScheduleSuccessDialog.CarScheduleSuccessListener {
    final FcbBookingFragmentV2 fragment;

    HistoryNavigationListener(FcbBookingFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onCancel() {
        // The history screen is started from the fragment's context before the current activity
        // finishes.
        Intent intent = new Intent(fragment.getContext(), HistoryActivity.class);
        intent.putExtra("extra_tab", 1);
        fragment.startActivity(intent);
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
