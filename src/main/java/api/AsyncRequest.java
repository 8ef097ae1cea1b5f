package api;

import android.os.AsyncTask;

/**
 * Runner for callbacks that make their own calls: onStart on the main thread, doInBackground
 * on a background thread, then onSuccess or onError on the main thread from its result.
 */
public class AsyncRequest extends AsyncTask<Void, Void, Boolean> {

    public interface RequestCallback {
        void onStart();

        boolean doInBackground(HttpClient2 client);

        void onSuccess();

        void onError();
    }

    private final RequestCallback callback;

    public AsyncRequest(RequestCallback callback) {
        this.callback = callback;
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
    protected Boolean doInBackground(Void... params) {
        return callback.doInBackground(new HttpClient2());
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) {
            callback.onSuccess();
        } else {
            callback.onError();
        }
    }
}
