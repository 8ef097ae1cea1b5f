/*
 * Reacts to state changes of the rental bottom sheet; sliding is ignored.
 */
package mobi.sytario.fcb.rent;

import android.view.View;

import app.common.Utils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class RentSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    final FcbRentActivity activity;

    RentSheetStateCallback(FcbRentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlide(final View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(final View bottomSheet, int newState) {
        // On collapse the keyboard is hidden. If no address has been chosen, the activity
        // finishes, so collapsing an empty sheet leaves the rental screen.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            // hide keyboard
            Utils.hideKeyboard(activity);
            if (activity.viewModel.address().get() == null) {
                activity.finish();
            }
        }
    }
}
