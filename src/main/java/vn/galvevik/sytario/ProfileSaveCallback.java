package vn.galvevik.sytario;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.config.HttpRequest;
import app.session.UserProfile;

/**
 * Handles the answer to saving the profile: the saved profile is stored and the screen closes
 * with RESULT_OK; an error keeps the screen open with the server's message.
 */
class ProfileSaveCallback implements HttpRequest.Callback {
    final UserProfileActivity activity;

    ProfileSaveCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(Object data) {
        try {
            UserProfileActivity.setUserProfile(activity, new Gson().fromJson((JsonElement) data, UserProfile.class));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onSuccess() {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, R.string.profile_saved, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onError(int code, String message) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.profile_save_failed) : message, Toast.LENGTH_SHORT).show();
    }
}
