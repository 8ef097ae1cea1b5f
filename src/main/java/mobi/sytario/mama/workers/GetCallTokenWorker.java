/*
 * Background job that gets a call token and logs the call client in with it. The job needs the
 * profile's voice id. It posts the voice id and sytario id to an endpoint read from the config,
 * and waits for the reply. If no token comes back, it falls back to the token saved in the
 * session. With no token at all it fails; otherwise it saves the token and logs in using it and
 * the session's registration id.
 */
package mobi.sytario.mama.workers;

import app.config.ApiClient;
import app.config.ApiResponse;
import app.config.ConfigCache;

import app.session.SessionManager;
import app.session.UserProfile;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import mobi.sytario.call.service.CallClient;

import org.json.JSONObject;

import retrofit2.Response;

import okhttp3.RequestBody;

public class GetCallTokenWorker extends Worker {

    public GetCallTokenWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        UserProfile profile = UserProfile.getCurrent();
        String userId = profile.getVoiceId();

        if (TextUtils.isEmpty(userId)) {
            // With no voice id, the first attempt (run count 0) returns Retry, and any later
            // attempt returns Failure.
            if (getRunAttemptCount() > 0) {
                return new ListenableWorker.Result.Failure();
            }
            return new ListenableWorker.Result.Retry();
        }

        long sytarioId = profile.getSytarioId();
        String token = null;

        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("userId", userId);
            requestBody.put("sytarioId", sytarioId);

            // execute() runs the call on this worker's thread, so the result is known before
            // doWork continues. The URL is read from ConfigCache under the given key.
            Response<ApiResponse> response = ApiClient.getService().post(ConfigCache.getValue("fmm.mur.stge.gen-token"),
                    RequestBody.create(okhttp3.MediaType.get("application/json"), requestBody.toString())).execute();

            if (response.isSuccessful() && response.body() != null && response.body().isResult()) {
                // A missing or non-string "token" field throws, and the catch below handles it,
                // leaving token null.
                token = response.body().getData().getAsJsonObject().get("token").getAsString();
            }
        } catch (Exception e) {
            // Any network, JSON or parsing error ends up here with token still null, which leads
            // to the session fallback below.
            e.toString();
        }

        if (TextUtils.isEmpty(token)) {
            token = SessionManager.getInstance().getCallToken();
        }

        if (TextUtils.isEmpty(token)) {
            return new ListenableWorker.Result.Failure();
        }

        // The token is saved even when it came from the session, so the session always holds the
        // token used for the login below.
        SessionManager.getInstance().setCallToken(token);
        Context context = getApplicationContext();

        String regId = SessionManager.getInstance().getRegId();
        CallClient.getInstance().login(context, token, regId);

        return new ListenableWorker.Result.Success();
    }
}
