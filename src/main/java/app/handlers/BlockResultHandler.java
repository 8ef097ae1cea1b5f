/*
 * Completes a pending status request when a block reply arrives. The listener stored under
 * requestId is taken out of the shared registry, then told of success when r is 0 or given an
 * error carrying r otherwise.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

public class BlockResultHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            StatusListener callback = ListenerRegistry.statusListeners.get(requestId);
            // Removed on both outcomes, but left in place if reading r or requestId throws, since
            // that exits through the empty catch.
            ListenerRegistry.statusListeners.remove(requestId);
            if (r == 0) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onError(new MilatroError(r, "Fail to block"));
                }
            }
        } catch (JSONException ignored) {
        }
    }

}
