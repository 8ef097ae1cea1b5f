/*
 * Background job that logs into a child service once and caches the result. doWork calls
 * requestChildLogin with the key "cfcb.psm.login". That key is the config key for the endpoint URL
 * and also the DataCache key. If the cache already holds data under the key, nothing is sent.
 * Otherwise it posts the map cid and zid with the session auth token, without waiting for the
 * reply. On a successful result, the Authorization header goes to SessionManager.saveToken, and
 * the response data is cached and saved only when saveToken returns true.
 */
package mobi.sytario.mama.workers;

import com.google.gson.JsonElement;

import app.config.ApiClient;
import app.config.ApiResponse;
import app.config.ConfigCache;

import app.map.MapUtils;

import app.session.DataCache;
import app.session.SessionManager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;

public class LoginChildServiceWorker extends Worker {

    public LoginChildServiceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private void requestChildLogin(final String path) {
        try {
            JsonElement element = DataCache.getInstance().get(path);
            // Cached data means an earlier login under this key succeeded, so the request is
            // skipped.
            if (element != null) return;
            String authToken = SessionManager.getInstance().getAuthToken();
            JSONObject postBody = new JSONObject();
            postBody.put("cid", MapUtils.getCid());
            postBody.put("zid", MapUtils.getZid());

            ApiClient.getService().postWithAuth(authToken, ConfigCache.getValue(path), RequestBody
                    .create(okhttp3.MediaType.get("application/json; charset=utf-8"), postBody.toString()))
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().isResult()) {
                                // The header can be absent, which gives null here; whether that
                                // null is accepted is left to saveToken.
                                String token = response.headers().get("Authorization");
                                if (SessionManager.getInstance().saveToken(path, token)) {
                                    DataCache.getInstance().put(path, response.body().getData());
                                    DataCache.getInstance().save();
                                }
                            }
                        }
                    }

                    // Failures are ignored. Nothing is cached, so the next run of the worker sends
                    // the request again.
                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse> call, Throwable throwable) {

                    }
                });
        } catch (Exception ignored) {

        }
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            requestChildLogin("cfcb.psm.login");
        } catch (Exception ignored) {
        }
        // enqueue only schedules the call, so Success is returned before the login has finished
        // and whatever its outcome.
        return new Result.Success();
    }
}
