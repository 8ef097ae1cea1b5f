/*
 * Refreshes the stored user profile and reports the device's registration id. The get-user-info
 * request sends an empty body. validate parses the "userInfo" object into a UserProfile and saves
 * it. onSuccess calls updateDeviceId, which posts the session registration id, sytario id, OS and
 * user type; DeviceIdUpdateCallback ignores the reply. doWork returns Success regardless of either
 * request.
 */
package mobi.sytario.mama.workers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.config.HttpRequest;

import app.session.SessionManager;
import app.session.UserProfile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.json.JSONObject;

public class SyncUserInfoWorker extends Worker {

    public SyncUserInfoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            JSONObject postBody = new JSONObject();
            new HttpRequest("fmm.mur.usr.get-user-info", postBody, new HttpRequest.Callback() {
                @Override
                public void onSuccess() {
                    SyncUserInfoWorker.this.updateDeviceId();
                }

                @Override
                public boolean validate(Object data) {
                    try {
                        new Gson().fromJson(((JsonElement) data).getAsJsonObject()
                            .get("userInfo"), UserProfile.class).save();
                    } catch (Exception ignored) {
                    }

                    // true is returned even when parsing or saving fails, so a malformed userInfo
                    // does not reject the response on its own account.
                    return true;
                }

                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onCancel() {

                }
            }).start4();
        } catch (Exception ignored) {
        }

        // Success is also returned if creating or starting the request throws.
        return new ListenableWorker.Result.Success();
    }

    private void updateDeviceId() {
        try {
            JSONObject postBody = new JSONObject();
            // This is the same session registration id that GetCallTokenWorker passes to the call
            // client login.
            postBody.put("deviceId", SessionManager.getInstance().getRegId());
            postBody.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            postBody.put("os", "Android");
            postBody.put("userType", "USER");

            new HttpRequest("fmm.mur.dvce.update-firebase-device-id", postBody,
                    new DeviceIdUpdateCallback(this)).start4();
        } catch (Exception ignored) {

        }
    }
}
