/*
 * Fetches the user's linked card list and hands it to SessionManager.filterItems. The request body
 * carries the sytario id and a fixed service name and goes to ApiEndpoints.CARD_LIST. The response
 * is handled in validate: Gson parses the data into a list of Card, which is passed to
 * filterItems. Null data, or a cast or parse failure, returns false. The other callbacks are
 * empty, and doWork returns Success whatever happens.
 */
package mobi.sytario.mama.workers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import com.google.gson.reflect.TypeToken;

import app.config.HttpRequest;

import app.model.Card;

import app.session.SessionManager;
import app.session.UserProfile;

import api.ApiEndpoints;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;

import org.json.JSONObject;

public class SyncUserCardWorker extends Worker {

    public SyncUserCardWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            JSONObject postBody = new JSONObject();
            postBody.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            // Sent as-is alongside sytarioId.
            postBody.put("serviceName", "FG_PASSENGER_GET_LIST_LINKCARD");
            HttpRequest.createWithBody(ApiEndpoints.CARD_LIST, postBody, new HttpRequest.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public boolean validate(Object data) {
                    if (data != null) {
                        try {
                            // The anonymous TypeToken subclass keeps the generic type
                            // ArrayList<Card>, which a plain class literal loses to erasure.
                            // Without it, Gson would not build Card objects for the elements.
                            ArrayList<Card> items = new Gson().fromJson((JsonElement) data,
                                    new TypeToken<ArrayList<Card>>() {
                                    }.getType());
                            // true is returned only after filterItems completes, so an exception
                            // inside filterItems also ends in false.
                            SessionManager.getInstance().filterItems(items);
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

        // Success is also returned when building the body or starting the request throws.
        return new ListenableWorker.Result.Success();
    }
}
