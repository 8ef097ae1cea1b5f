/*
 * Keeps the start field's buttons and suggestions in step with its text in FindLocationActivity.
 * The field's text shows either the select-via-map button or the clear button. New text of at
 * least three characters goes to scheduleSearch, while shorter text resets the suggestions.
 */
package vn.galvevik.sytario.map;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class StartLocationTextWatcher implements TextWatcher {

    final FindLocationActivity activity;

    StartLocationTextWatcher(FindLocationActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(
            CharSequence s, int start, int count,
            int after) { }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {

            String startTextInput = activity.mStartLocationEditText.getText().toString();
            if (startTextInput.isEmpty()) {
                activity.buttonSelectViaMap.setVisibility(View.VISIBLE);
                activity.buttonRemoveStart.setVisibility(View.GONE);
            } else {
                activity.buttonSelectViaMap.setVisibility(View.GONE);
                activity.buttonRemoveStart.setVisibility(View.VISIBLE);
            }

            // Example: "Ha" resets the list, while "Han" schedules a search for "Han".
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
