/*
 * Reports the server's total of unread conversations to the callback registered under requestId.
 * The callback gets the count on success (r 0) and an error carrying r otherwise.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.messaging.listeners.CallbackListener;
import app.transport.Packet;

import org.json.JSONException;

/**
 * Handler for unread conversation count response from server
 */
public class UnreadCountHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            // The callback is read from the client's callbacks, not removed from them.
            CallbackListener callback = client.getCallbacks().get(requestId);
            if (r == 0) {
                // count is required only on success; if it is missing, JSONException skips the
                // callback entirely.
                int count = packet.getInteger("count");
                if (callback != null) {
                    callback.onSuccess(count);
                }
            } else {
                if (callback != null) {
                    callback.onError(new MilatroError(r, "Failed to get total number of unread conversations."));
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
