/*
 * Handles the server's answer to a push token registration. Result codes 0 and 2 count as success,
 * and any other code as failure. The pending status listener for requestId is removed and
 * notified. The token stored under the package's topic is then saved again with the status
 * "registered" or "fail".
 */
package app.handlers;

import android.content.Context;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import app.messaging.ListenerRegistry;
import app.messaging.PushTokenStore;
import app.transport.Packet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task to process push token registration response from server
 */
public class PushRegisterTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public PushRegisterTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");

            Context context = client.getContext();
            String packageName = context.getPackageName();
            // The topic is per package, e.g. package "a.b" gives "push_register_a.b".
            String topic = "push_register_" + packageName;
            String msg;
            String status;
            boolean isSuccess;
            // r of 2 is treated exactly like 0, including the stored status.
            if (r == 0 || r == 2) {
                status = "registered";
                msg = "Push token is registered successfully.";
                isSuccess = true;
            } else {
                status = "fail";
                // Every failure code gets this same message; only r distinguishes them in the
                // error.
                msg = "Fail to register push token. Package name is not configured.";
                isSuccess = false;
            }
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            ListenerRegistry.statusListeners.remove(requestId);
            if (listener != null) {
                if (isSuccess) {
                    listener.onSuccess();
                } else {
                    listener.onError(new MilatroError(r, msg));
                }
            }
            // Nothing is saved when no data is stored under the topic. Stored data without a token
            // throws JSONException, which happens after the listener has already been called.
            String registerData = PushTokenStore.getInstance(context).getString(topic);
            if (registerData != null) {
                JSONObject jsonObject = new JSONObject(registerData);
                String token = jsonObject.getString("token");
                // Only the status changes; the token written back is the one read from the stored
                // entry.
                PushTokenStore.getInstance(context).saveGoogleToken(topic, token, status);
            }
        } catch (JSONException ignored) {
        }
    }
}
