/*
 * When the observed property changes and a promotion is set, replaces the booking message with a
 * fixed localized string of type "NONE". A cleared promotion leaves the current message untouched.
 */
package mobi.sytario.fcb.smb.booking;

import androidx.databinding.Observable;

import app.fare.CarRequestInfo;

class PromoRequestCallback extends Observable.OnPropertyChangedCallback {
    final FcbBookingFragmentV2 fragment;

    PromoRequestCallback(FcbBookingFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPropertyChanged(Observable sender, int observableId) {
        if (fragment.viewModel.getPromotion().get() != null) {
            fragment.viewModel.getMessage().set(
                    new CarRequestInfo(
                            fragment.getString(2097741827),
                            "NONE",
                            false
                    )
            );
        }
    }
}
