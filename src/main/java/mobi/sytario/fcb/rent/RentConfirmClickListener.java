/*
 * Click listener that retries fetching the fare config by calling fetchFareConfig on the activity
 * held by the given FcbRentActivity.FareRetryListener.
 */
package mobi.sytario.fcb.rent;

import android.view.View;

public final class RentConfirmClickListener implements android.view.View.OnClickListener {
    
    public final FcbRentActivity.FareRetryListener listener;
    
    @Override
    public final void onClick(android.view.View v) {
        listener.activity.fetchFareConfig();
        
    }
    
    public RentConfirmClickListener(FcbRentActivity.FareRetryListener listener) {
        this.listener = listener;
        
    }
}
