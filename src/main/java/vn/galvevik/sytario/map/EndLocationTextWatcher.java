/*
 * Watches the destination field of FindLocationActivity. The field's own text decides whether the
 * select-via-map button or the clear button shows. New text of three or more characters goes to
 * FindLocationActivity.scheduleSearch, and shorter text, empty included, calls resetSuggestions.
 */
package vn.galvevik.sytario.map;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class EndLocationTextWatcher implements TextWatcher {

    final FindLocationActivity activity;

    EndLocationTextWatcher(FindLocationActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(
            CharSequence s, int start, int count,
            int after) { }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String endTextInput = activity.mEndLocationEditText.getText().toString();
            // An empty field offers map selection; any text swaps in the clear button instead.
            if (endTextInput.isEmpty()) {
                activity.buttonSelectViaMap.setVisibility(View.VISIBLE);
                activity.buttonRemoveEnd.setVisibility(View.GONE);
            } else {
                activity.buttonSelectViaMap.setVisibility(View.GONE);
                activity.buttonRemoveEnd.setVisibility(View.VISIBLE);
            }

            // Example: "Ha" resets the suggestions, while "Han" schedules a search for "Han".
            if (!TextUtils.isEmpty(s.toString()) && s.toString().length() >= 3) {
                FindLocationActivity.scheduleSearch(activity, s.toString());
            } else {
                activity.resetSuggestions();
            }
        } catch (Exception e) {

        }
    }

    public void afterTextChanged(Editable s) { }

}
