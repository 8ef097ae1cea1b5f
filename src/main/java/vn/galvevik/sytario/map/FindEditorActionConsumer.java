/*
 * Editor-action listener that reports every IME action as handled by returning true, so the
 * field's default action does not run; the activity argument is not kept.
 */
package vn.galvevik.sytario.map;

import android.view.KeyEvent;
import android.widget.TextView;

class FindEditorActionConsumer implements TextView.OnEditorActionListener {

    FindEditorActionConsumer(FindLocationActivity activity) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return true;
    }

}
