package mobi.sytario.mama.membership;

import G5.j_2;
import G5.p_2;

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
        resultJson = new j_2().l((p_2) response);
        return true;
    }

    @Override
    public void onFinish() {
    }
}
