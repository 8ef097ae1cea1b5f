/*
 * On any change of the observed field it asks the booking fragment to fetch the cashback promotion
 * again, ignoring sender and property id.
 */
package mobi.sytario.fcb.booking;

import androidx.databinding.Observable;

class AddressChangeCallback extends Observable.OnPropertyChangedCallback {
    final FcbBookingFragment fragment;

    AddressChangeCallback(FcbBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        FcbBookingFragment.fetchCashbackPromotion(fragment);
    }
}
