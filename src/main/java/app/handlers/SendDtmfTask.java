/*
 * Delivers the result of a DTMF send to the StatusListener stored under requestId. An r of 0 gives
 * onSuccess; any other r gives onError with r as the code and a fixed text.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

public class SendDtmfTask implements Runnable {

    private final Packet packet;

    public SendDtmfTask(Packet packet) {
        this.packet = packet;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            int id = packet.getInteger("requestId");
            int r = packet.getInteger("r");

            StatusListener listener = ListenerRegistry.statusListeners.get(id);
            if (listener != null) {
                if (r == 0) {
                    listener.onSuccess();
                } else {
                    listener.onError(new MilatroError(r, "Failed to send a DTMF"));
                }
                // The entry is removed only when a listener was found, and only after its callback
                // has run.
                ListenerRegistry.statusListeners.remove(id);
            }
        } catch (JSONException ignored) {}
    }
}
