/*
 * Lets the keyboard's Done action submit the promotion code by passing the trimmed field text to
 * PromotionSheet.applyCode with both flags false.
 */
package vn.galvevik.customview;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitOnEnterListener implements TextView.OnEditorActionListener {

    final PromotionSheet host;

    SubmitOnEnterListener(PromotionSheet h)
    {
        this.host = h;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            PromotionSheet.applyCode(
                host,
                host.codeInput.getText().toString().trim(),
                false,
                false
            );
        }

        // Returning false leaves the action unconsumed, so the default Done handling still runs
        // after the code is applied.
        return false;
    }
}
