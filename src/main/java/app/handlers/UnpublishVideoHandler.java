/*
 * Completes an unpublish-video request directly on the calling thread, without the executor. It
 * takes the StatusListener for the request id out of the registry and reports either success or
 * the error code.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

public class UnpublishVideoHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            // Removal happens before the result is checked, so the entry goes away on success and
            // failure alike.
            ListenerRegistry.statusListeners.remove(requestId);
            if (r == 0) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    // A missing "message" key yields the default unpublish text, while no JSON
                    // body at all leaves the message null.
                    String message = null;
                    if (packet.jsonData != null) {
                        message =
                                packet.jsonData.optString("message", "Failed to unpublish the video track");
                    }
                    listener.onError(new MilatroError(r, message));
                }
            }
        } catch (JSONException ignored) {}
    }
}
