/*
 * Completes a generic status request by looking up the StatusListener for the reply's request id
 * and calling onSuccess for result 0 or onError otherwise; replies with no listener do nothing.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

public class StatusResponseTask implements Runnable {
    public final Packet p;

    public StatusResponseTask(Packet p) {
        this.p = p;
    }

    @Override
    public void run() {
        p.parseData();
        try {
            int r = p.getInteger("r");
            int requestId = p.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            if (r == 0) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    // The message is null when the reply has no JSON body, and "Error" when the
                    // body lacks a "message" key.
                    String message = null;
                    if (p.jsonData != null) {
                        message = p.jsonData.optString("message", "Error");
                    }
                    listener.onError(new MilatroError(r, message));
                }
            }
        } catch (JSONException ignored) {}
    }
}
