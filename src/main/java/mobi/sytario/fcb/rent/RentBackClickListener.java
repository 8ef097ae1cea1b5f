/*
 * Click listener that retries loading the PSM config by calling loadPsmConfig on the activity held
 * by the given FcbRentActivity.PsmRetryListener.
 */
package mobi.sytario.fcb.rent;

import android.view.View;

public final class RentBackClickListener implements android.view.View.OnClickListener {
    
    public final FcbRentActivity.PsmRetryListener listener;
    
    @Override
    public final void onClick(android.view.View v) {
        listener.activity.loadPsmConfig();
        
    }
    
    public RentBackClickListener(FcbRentActivity.PsmRetryListener listener) {
        this.listener = listener;
        
    }
}
