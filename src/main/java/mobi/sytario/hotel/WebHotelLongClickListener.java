/*
 * Returns true from onLongClick, so every long press counts as handled and default handling is
 * skipped.
 */
package mobi.sytario.hotel;

import android.view.View;

class WebHotelLongClickListener implements View.OnLongClickListener {

    WebHotelLongClickListener(WebHotelActivity activity) {

    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
