/*
 * Reacts to each edit of the location field in AddUserLocationActivity. Once the field has text,
 * it swaps the select-via-map button for the clear button. While the activity's analyticsTracker
 * field is non-null, it debounces autocomplete by posting a FilterRunnable on the activity's
 * searchHandler, and it hides the loading view for short input.
 */
package vn.galvevik.sytario.map;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class AddUserLocationTextWatcher implements TextWatcher {

    final AddUserLocationActivity activity;

    AddUserLocationTextWatcher(AddUserLocationActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(
            CharSequence s, int start, int count,
            int after) { }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {

            String startTextInput = activity.mLocationEditText.getText().toString();
            if (startTextInput.isEmpty()) {
                activity.buttonSelectViaMap.setVisibility(View.VISIBLE);
                activity.buttonRemoveEnd.setVisibility(View.GONE);
            } else {
                activity.buttonSelectViaMap.setVisibility(View.GONE);
                activity.buttonRemoveEnd.setVisibility(View.VISIBLE);
            }

            if (activity.analyticsTracker != null) {
                // Fewer than three characters counts as no query: "ab" hides loading, while "abc"
                // schedules a search.
                if (TextUtils.isEmpty(s.toString()) || s.toString().length() < 3) {
                    AddUserLocationActivity.hideLoading(activity);
                } else {
                    // Debounce the autocomplete query.
                    String query = s.toString();
                    activity.loadingView.setVisibility(View.VISIBLE);
                    // Removing every pending post first means only the latest query runs. Typing
                    // "a", "ab", "abc", "abcd" within 500 ms filters just "abcd", 500 ms after the
                    // last key.
                    activity.searchHandler.removeCallbacksAndMessages(null);
                    activity.searchHandler.postDelayed(new FilterRunnable(activity, query), 500L);
                }

            }

        } catch (Exception e) {

        }

    }

    public void afterTextChanged(Editable s) { }

}
