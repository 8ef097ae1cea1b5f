/*
 * Click listener that calls finish() on the FastHotelMainActivity passed to it, closing that
 * screen on any tap.
 */
package mobi.sytario.hotel;

import android.view.View;

class HotelCloseListener implements View.OnClickListener {

    final FastHotelMainActivity activity;

    HotelCloseListener(FastHotelMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
