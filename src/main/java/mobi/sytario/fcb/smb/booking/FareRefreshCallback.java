/*
 * Data-binding callback that requests a promotion cashback reload from the booking fragment on any
 * change of the observed property.
 */
package mobi.sytario.fcb.smb.booking;

import androidx.databinding.Observable;

class FareRefreshCallback extends Observable.OnPropertyChangedCallback {
    final FcbBookingFragmentV2 fragment;

    FareRefreshCallback(FcbBookingFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPropertyChanged(Observable sender, int observableId) {
        FcbBookingFragmentV2.requestPromotionCashback(fragment);
    }
}
