/*
 * Focus listener for the start field of FindLocationActivity. Gaining focus makes field 1 active
 * unless it already is. Losing focus clears the text unless it equals the chosen startAddress's
 * local full name.
 */
package vn.galvevik.sytario.map;

import android.view.View;

class StartLocationFocusListener implements View.OnFocusChangeListener {

    final FindLocationActivity activity;

    StartLocationFocusListener(FindLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        //Clear location
        if (hasFocus && !(activity.locationType == 1)) {
            activity.setActiveField(1);
        } else {
            if (!hasFocus) {
                // With no startAddress, any text is cleared; with one, only text differing from
                // its name is. Gaining focus while field 1 is active changes nothing.
                if (activity.startAddress != null) {
                    if (!((activity.mStartLocationEditText
                            .getText().toString()).equals(activity.startAddress.getFullNameLocal() ))) {
                        activity.mStartLocationEditText.setText("");
                    }
                } else {
                    activity.mStartLocationEditText.setText("");
                }
            }
        }

    }

}
