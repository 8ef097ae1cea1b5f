package mobi.sytario.mama.membership;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.config.HttpRequest;

import p7.i_2;

class MembershipCallback implements HttpRequest.Callback {
    final i_2.d_2 callback;
    String resultJson;
    MembershipCallback(SytarioFlutterActivity activity, i_2.d_2 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.a(resultJson);
    }

    @Override
    public void onError(int code, String message) {
        callback.b(String.valueOf(code), message, null);
    }

    @Override
    public boolean validate(Object response) {
        resultJson = new Gson().l((JsonElement) response);
        return true;
    }

    @Override
    public void onFinish() {
    }
}
