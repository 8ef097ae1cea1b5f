/*
 * Reports an update-user-info reply inside handle() itself. The StatusListener under requestId is
 * removed, then told onSuccess when r is 0, or onError with r and a fixed message otherwise.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

public class UpdateUserInfoHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            int id = packet.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(id);
            // The entry is removed before any callback, so it is gone even if the callback throws.
            ListenerRegistry.statusListeners.remove(id);
            if (listener != null) {
                if (r == 0) {
                    listener.onSuccess();
                } else {
                    listener.onError(new MilatroError(r, "Failed to update user info."));
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
