/*
 * Closes FcbRentActivity after the schedule success dialog. onConfirm only finishes it, while
 * onCancel first opens HistoryActivity with extra_tab set to 2 and then finishes.
 */
package mobi.sytario.fcb.rent;

import android.content.Intent;

import mobi.sytario.mama.home.history.HistoryActivity;

import vn.galvevik.sytario.luxpackage.CarScheduleSuccessDialog;

class RentLuxCallback implements CarScheduleSuccessDialog.CarScheduleSuccessListener {

    final FcbRentActivity activity;

    RentLuxCallback(FcbRentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent(activity.getApplicationContext(), HistoryActivity.class);
        intent.putExtra("extra_tab", 2);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
