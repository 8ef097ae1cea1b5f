/*
 * Reports the outcome of a video-subscribe request to the status listener registered under its
 * requestId. The reply is handled directly on the calling thread rather than through the executor.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

public class SubscribeVideoHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            int result = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);

            if (result == 0) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    // The error text comes from the server's optional "message" field, with a
                    // fixed fallback when it is absent.
                    listener.onError(new MilatroError(result, packet.jsonData != null ? packet.jsonData.optString("message", "Failed to subscribe the video track") : null));
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
