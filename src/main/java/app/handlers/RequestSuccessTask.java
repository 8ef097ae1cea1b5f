/*
 * Treats any reply that carries a requestId as success for the matching StatusListener. r is never
 * read, and the listener stays in ListenerRegistry.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

public class RequestSuccessTask implements Runnable {
    private final Packet packet;

    public RequestSuccessTask(Packet packet) {
        this.packet = packet;
    }

    @Override
    public void run() {
        packet.parseData();

        try {
            // A missing requestId throws and is swallowed, so no listener is called.
            int requestId = packet.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (JSONException e) {
        }
    }
}
