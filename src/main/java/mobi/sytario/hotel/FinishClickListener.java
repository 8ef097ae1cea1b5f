/*
 * Finishes the FastAirActivity it holds when clicked; FastAirActivity attaches it to its avatar
 * image.
 */
package mobi.sytario.hotel;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FastAirActivity activity;

    FinishClickListener(FastAirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
