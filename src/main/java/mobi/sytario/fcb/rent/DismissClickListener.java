/*
 * Closes the confirm dialog held by the owner's activity when the attached view is clicked and
 * does nothing else.
 */
package mobi.sytario.fcb.rent;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FcbRentActivity.RentActions owner;

    DismissClickListener(FcbRentActivity.RentActions owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.activity.confirmDialog.dismiss();
    }
}
