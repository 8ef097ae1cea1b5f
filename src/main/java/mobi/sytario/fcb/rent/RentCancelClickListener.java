/*
 * On click, submits the rental request through FcbRentActivity.submitRequest and then dismisses
 * the activity's confirm dialog.
 */
package mobi.sytario.fcb.rent;

import android.view.View;

class RentCancelClickListener implements View.OnClickListener {

    final FcbRentActivity.RentActions actions;

    RentCancelClickListener(FcbRentActivity.RentActions actions) {
        this.actions = actions;
    }

    @Override
    public void onClick(View v) {
        FcbRentActivity.submitRequest(actions.activity);
        actions.activity.confirmDialog.dismiss();
    }
}
