/*
 * On any change of the observed field it makes the booking fragment fetch the cashback promotion
 * again; sender and property id are unused.
 */
package mobi.sytario.fcb.booking;

import androidx.databinding.Observable;

class BookingFieldChangeCallback extends Observable.OnPropertyChangedCallback {
    final FcbBookingFragment fragment;

    BookingFieldChangeCallback(FcbBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        FcbBookingFragment.fetchCashbackPromotion(fragment);
    }
}
