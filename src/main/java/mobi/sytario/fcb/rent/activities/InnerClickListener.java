/*
 * Lets any view trigger a fresh load of the rent detail screen; it holds only the activity
 * reference and keeps no state of its own.
 */
package mobi.sytario.fcb.rent.activities;

import android.view.View;

/**
 * Calls loadRentDetail on the activity on every click.
 */
public final class InnerClickListener implements View.OnClickListener {
    public final FastRentDetailActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.loadRentDetail();
    }

    public InnerClickListener(FastRentDetailActivity activity) {
        this.activity = activity;
    }
}
