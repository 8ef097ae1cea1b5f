/*
 * Loads the system configuration through network.ApiClient. It copies the features, country,
 * currency and ext sections of the response data into DataCache under "fgl.cfg.system.*" keys,
 * then saves the cache. A null body, missing data or data that is not an object throws inside
 * onResponse and is swallowed, so nothing is stored. onFailure is ignored, and doWork returns
 * Success whatever the outcome.
 */
package mobi.sytario.mama.workers;

import com.google.gson.JsonObject;

import app.config.ApiResponse;

import app.session.DataCache;

import network.ApiCallback;
import network.ApiClient;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Response;

public class SyncSystemConfigWorker extends Worker {

    public SyncSystemConfigWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            ApiClient.getInstance().loadConfig(new ApiCallback() {
                @Override
                public void onResponse(Response<ApiResponse> response) {
                    try {
                        DataCache
                            cache = DataCache.getInstance();
                        JsonObject data = response.body().getData().getAsJsonObject();
                        // JsonObject.get returns null for an absent section, and that null is what
                        // gets passed to put.
                        cache.put("fgl.cfg.system.features", data.get("features"));
                        cache.put("fgl.cfg.system.country", data.get("country"));
                        cache.put("fgl.cfg.system.currency", data.get("currency"));
                        cache.put("fgl.cfg.system.ext",data.get("ext"));
                        // save runs once, after all four puts, so the sections are saved together
                        // or, on an earlier exception, not at all.
                        cache.save();
                        data.toString();
                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {

                }
            });
        } catch (Exception ignored) {

        }
        // Success is returned even if loadConfig throws or the callback fails.
        return new ListenableWorker.Result.Success();
    }
}
