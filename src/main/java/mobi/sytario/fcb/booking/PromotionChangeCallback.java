/*
 * When the promotion changes to a non-null value, shows the promo-code message as the status line.
 */
package mobi.sytario.fcb.booking;

import androidx.databinding.Observable;

import app.fare.CarRequestInfo;
import mobi.sytario.bottomsheet.R;

class PromotionChangeCallback extends Observable.OnPropertyChangedCallback {
    final FcbBookingFragment fragment;

    PromotionChangeCallback(FcbBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // Clearing the promotion leaves the current status message as it is.
        if (this.fragment.viewModel.getPromotion().get() != null) {
            this.fragment.viewModel.getStatusMessage().set(new CarRequestInfo(this.fragment.getString(R.string.msg_promocode_input), "NONE", false));
        }
    }
}
