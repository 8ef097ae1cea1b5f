/*
 * Retry button for a failed trip confirmation: it calls confirmOnTrip again with the activity from
 * its callback and the same route.
 */
package mobi.sytario.mama.home.history;

import android.view.View;

import ride.RentItem;

public final class RetryClickListener implements View.OnClickListener {
    
    public final ProgressCallback owner;
    public final RentItem route;
    
    @Override
    public final void onClick(View view) {
        HistoryDetailActivity.confirmOnTrip(this.owner.activity, this.route);
    }
    
    public RetryClickListener(ProgressCallback owner, RentItem route) {
        this.owner = owner;
        this.route = route;
    }
}
