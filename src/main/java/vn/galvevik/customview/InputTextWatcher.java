/*
 * Keeps the promotion sheet in step with the code field. Every edit resets the sheet to state 0.
 * The action button is enabled only while the field is non-empty.
 */
package vn.galvevik.customview;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {

    final PromotionSheet host;

    InputTextWatcher(PromotionSheet host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This runs on every edit, including one that empties the field.
        host.setState(0);
        if (!host.codeInput.getText().toString().isEmpty()) {
            host.actionButton.setEnabled(true);
            // Only a non-empty field triggers updateMessage with an empty message.
            PromotionSheet.updateMessage(host, "", false);
        }
        else {
            host.actionButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

}
