/*
 * Completes a pending hold or unhold request. The status listener registered under requestId is
 * removed from the registry. It is told of success when r is 0, or given an error carrying r
 * otherwise.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import app.messaging.ListenerRegistry;
import app.transport.Packet;

import org.json.JSONException;

/**
 * Handler for call hold/unhold response from server
 */
public class HoldCallHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            // Removal happens before either outcome, so a repeated response for the same requestId
            // finds no listener.
            ListenerRegistry.statusListeners.remove(requestId);
            if (r == 0) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else if (listener != null) {
                listener.onError(new MilatroError(r, "Failed to hold/unhold the call."));
            }
        } catch (JSONException ignored) {
        }
    }
}
