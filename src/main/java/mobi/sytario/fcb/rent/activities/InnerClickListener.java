package mobi.sytario.fcb.rent.activities;

import android.view.View;

/**
 * Calls loadRentDetail on the Owner's activity on every click.
 */
public final class InnerClickListener implements View.OnClickListener {
    public final FastRentDetailActivity.Owner owner;

    @Override
    public final void onClick(View view) {
        this.owner.activity.loadRentDetail();
    }

    public InnerClickListener(FastRentDetailActivity.Owner owner) {
        this.owner = owner;
    }
}
