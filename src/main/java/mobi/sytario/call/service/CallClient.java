package mobi.sytario.call.service;

import android.content.Context;
import android.text.TextUtils;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.call.MilatroCall2;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.listener.StatusListener;

import org.json.JSONObject;

/**
 * The app's line to the call service: one Milatro SDK client signed in with the call token, with
 * the device's push token registered so that calls to this user are pushed when the app is down.
 * Incoming calls the SDK reports go to CallManager.
 */
public class CallClient {
    private static CallClient instance;
    private MilatroClient client;
    private String regId;

    public static synchronized CallClient getInstance() {
        if (instance == null) {
            instance = new CallClient();
        }
        return instance;
    }

    /** Signs in to the call service (a connected client stays as it is) and registers regId. */
    public synchronized void login(Context context, String token, String regId) {
        this.regId = regId;
        if (client == null) {
            client = new MilatroClient(context.getApplicationContext());
            client.setConnectionListener(connectionListener);
        }
        if (client.isConnected()) {
            registerPushToken();
        } else {
            client.connect(token);
        }
    }

    /** The signed-in SDK client, or null before the first login. */
    public synchronized MilatroClient getClient() {
        return client;
    }

    private synchronized void registerPushToken() {
        if (!TextUtils.isEmpty(regId)) {
            client.registerPushToken(regId, new StatusListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(MilatroError error) {
                }
            });
        }
    }

    private final MilatroConnectionListener connectionListener = new MilatroConnectionListener() {
        @Override
        public void onConnectionConnected(MilatroClient client, boolean isReconnecting) {
            registerPushToken();
        }

        @Override
        public void onConnectionDisconnected(MilatroClient client, boolean isReconnecting) {
        }

        @Override
        public void onConnectionError(MilatroClient client, MilatroError error) {
        }

        @Override
        public void onRequestNewToken(MilatroClient client) {
        }

        @Override
        public void onCustomMessage(String from, JSONObject message) {
        }

        @Override
        public void onTopicMessage(String from, JSONObject message) {
        }

        @Override
        public void onIncomingCall(MilatroCall call) {
            CallManager.getInstance().onIncomingCall(call);
        }

        @Override
        public void onIncomingCall2(MilatroCall2 call) {
        }
    };
}
