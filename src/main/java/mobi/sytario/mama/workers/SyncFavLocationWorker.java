/*
 * Fetches the current user's favourite addresses by sytario id and puts them into DataCache. The
 * cache key is the same string as the request name. The response is handled in the callback's
 * validate, and the other callbacks do nothing. doWork returns Success without checking the result
 * of the request.
 */
package mobi.sytario.mama.workers;

import com.google.gson.JsonElement;

import app.config.HttpRequest;

import app.session.DataCache;
import app.session.UserProfile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.json.JSONObject;

public class SyncFavLocationWorker extends Worker {

    public SyncFavLocationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            JSONObject requestParam = new JSONObject();
            requestParam.put("sytarioId", UserProfile.getCurrent().getSytarioId());

            new HttpRequest("fmm.mur.fa.get-fav-add-by-sytario-id", requestParam, new HttpRequest.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public boolean validate(Object data) {
                    // The cache is written only for non-null data that casts to JsonElement; null or a
                    // failed cast returns false.
                    if (data != null) {
                        try {
                            // Storing under the request name means readers look the favourites up
                            // by that same string.
                            DataCache.getInstance().put("fmm.mur.fa.get-fav-add-by-sytario-id",
                                    (JsonElement) data);
                            return true;
                        } catch (Exception ignored) {
                            return false;
                        }
                    }
                    return false;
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

        // Success is also returned if building the JSON body or starting the request throws.
        return new ListenableWorker.Result.Success();
    }
}
