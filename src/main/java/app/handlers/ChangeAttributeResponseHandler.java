/*
 * Resolves the pending StatusListener for a change-attribute reply inline in handle(), not on the
 * executor. An r of 0 means success; any other value becomes the error code.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAttributeResponseHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            // A missing r or requestId throws and is swallowed before the removal below, so the
            // listener stays registered.
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            // Removal comes before the callback, so a duplicate reply for the same requestId finds
            // nothing and notifies no one.
            ListenerRegistry.statusListeners.remove(requestId);

            if (r == 0) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                JSONObject data = packet.jsonData;
                // The message stays null when the packet has no data or the data object has no
                // "message".
                String message = null;
                if (data != null) {
                    message = data.optString("message", null);
                }
                if (listener != null) {
                    listener.onError(new MilatroError(r, message));
                }
            }
        } catch (JSONException e) {
        }
    }
}
