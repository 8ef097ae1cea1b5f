/*
 * Sends the result of an HTTP request back to Flutter through a method-channel result. validate
 * turns the response into JSON and stores it, and onSuccess then passes that stored string to
 * Flutter. If onSuccess runs without an earlier validate, Flutter receives null.
 */
package mobi.sytario.mama.membership;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.config.HttpRequest;

import io.flutter.plugin.common.MethodChannel;

class MembershipCallback implements HttpRequest.Callback {
    final MethodChannel.Result callback;
    String resultJson;
    /**
     * The activity argument is not stored; only the Flutter result is kept.
     */
    MembershipCallback(SytarioFlutterActivity activity, MethodChannel.Result callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.success(resultJson);
    }

    @Override
    public void onError(int code, String message) {
        // The numeric code becomes Flutter's error code string, e.g. 404 becomes "404", and no
        // details object is sent.
        callback.error(String.valueOf(code), message, null);
    }

    @Override
    public boolean validate(Object response) {
        // The cast is unconditional, so a response that is not a JsonElement throws a
        // ClassCastException here; every other response is accepted.
        resultJson = new Gson().toJson((JsonElement) response);
        return true;
    }

    @Override
    public void onCancel() {
    }
}
