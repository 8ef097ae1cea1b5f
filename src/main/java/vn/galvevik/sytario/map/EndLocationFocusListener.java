/*
 * Focus listener for the destination field of FindLocationActivity. Gaining focus makes field 2
 * active unless it already is. Losing focus empties the field unless its text equals the chosen
 * endAddress's local full name, so only a picked address survives leaving the field.
 */
package vn.galvevik.sytario.map;

import android.view.View;

class EndLocationFocusListener implements View.OnFocusChangeListener {

    final FindLocationActivity activity;

    EndLocationFocusListener(FindLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        //Clear location
        if (hasFocus && !(activity.locationType == 2)) {
            activity.setActiveField(2);
        } else {
            // With no endAddress, any text is cleared on leaving. Gaining focus while field 2 is
            // already active changes nothing.
            if (!hasFocus) {
                if (activity.endAddress != null) {
                    if (!((activity.mEndLocationEditText
                            .getText().toString()).equals(activity.endAddress.getFullNameLocal() ))) {
                        activity.mEndLocationEditText.setText("");
                    }
                } else {
                    activity.mEndLocationEditText.setText("");
                }
            }
        }

    }

}
