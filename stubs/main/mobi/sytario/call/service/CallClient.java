// Stand-in for the call module's CallClient (mobi.sytario.call, a feature module that is not in
// this tree). The call service it signs in to is not here either: login keeps the call token and
// the device's registration id for it.
package mobi.sytario.call.service;

import android.content.Context;

public class CallClient {
    private static CallClient instance;
    private String token;
    private String regId;

    public static synchronized CallClient getInstance() {
        if (instance == null) {
            instance = new CallClient();
        }
        return instance;
    }

    public void login(Context context, String token, String regId) {
        this.token = token;
        this.regId = regId;
    }
}
