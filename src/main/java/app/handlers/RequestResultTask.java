/*
 * Resolves the StatusListener registered under requestId on the executor, passing the server's r
 * as the error code when it is non-zero.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

public class RequestResultTask implements Runnable {
    private final Packet packet;

    public RequestResultTask(Packet packet) {
        this.packet = packet;
    }

    @Override
    public void run() {
        packet.parseData();

        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            if (listener != null) {
                if (r == 0) {
                    listener.onSuccess();
                } else {
                    listener.onError(new MilatroError(r, "Failed to send a custom message."));
                }
                // Removal happens only when a listener was found and after it has been notified,
                // so a repeated reply for the same requestId is ignored.
                ListenerRegistry.statusListeners.remove(requestId);
            }
        } catch (JSONException e) {
        }
    }
}
