package api;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Legacy JSON runner: onStart on the main thread, the request and parseResponse on a background
 * thread, then onSuccess or onError back on the main thread. A cancelled loader reports nothing.
 */
public class IssueLoader extends AsyncTask<Void, Void, JSONObject> {

    private final ApiCallbacks.ApiCallback callback;
    private boolean success;

    public IssueLoader(ApiCallbacks.ApiCallback callback) {
        this.callback = callback;
    }

    public void load() {
        execute();
    }

    public void start() {
        execute();
    }

    public void cancel() {
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            JSONObject response = new JSONObject(callback.buildRequest(new HttpClient2()));
            success = callback.parseResponse(response);
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        if (success) {
            callback.onSuccess();
        } else {
            callback.onError(response);
        }
    }
}
