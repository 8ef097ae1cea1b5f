/*
 * Data-binding callback that asks the booking fragment to reload promotion cashback on every
 * change. It ignores which sender or property fired.
 */
package mobi.sytario.fcb.smb.booking;

import androidx.databinding.Observable;

class BookingRefreshCallback extends Observable.OnPropertyChangedCallback {
    final FcbBookingFragmentV2 fragment;

    BookingRefreshCallback(FcbBookingFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPropertyChanged(Observable sender, int observableId) {
        FcbBookingFragmentV2.requestPromotionCashback(fragment);
    }
}
