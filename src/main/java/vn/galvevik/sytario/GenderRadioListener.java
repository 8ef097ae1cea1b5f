/*
 * Keeps UserProfileActivity's profile gender in step with its gender radio group, then calls
 * onProfileChanged.
 */
package vn.galvevik.sytario;

import android.widget.RadioGroup;

class GenderRadioListener implements RadioGroup.OnCheckedChangeListener {

    final UserProfileActivity activity;

    GenderRadioListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int position) {
        activity.mRadioGroupGender.getCheckedRadioButtonId();
        // Re-reads the checked button from the group. Male maps to "MALE", female to "FEMALE", and
        // no button or any other button to an empty string.
        activity.userProfile.setGender(activity.mRadioGroupGender.getCheckedRadioButtonId() == R.id.male ? "MALE" : activity.mRadioGroupGender.getCheckedRadioButtonId() == R.id.female ? "FEMALE" : "");
        UserProfileActivity.onProfileChanged(activity);
    }
}
