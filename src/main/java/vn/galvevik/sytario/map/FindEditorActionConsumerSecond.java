/*
 * Consumes every editor action of the second field by returning true, which skips the keyboard's
 * default behaviour; the activity argument is unused.
 */
package vn.galvevik.sytario.map;

import android.view.KeyEvent;
import android.widget.TextView;

class FindEditorActionConsumerSecond implements TextView.OnEditorActionListener {

    FindEditorActionConsumerSecond(FindLocationActivity activity) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return true;
    }

}
