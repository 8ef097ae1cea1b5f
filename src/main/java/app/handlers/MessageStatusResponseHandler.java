/*
 * Reports the outcome of a send request to the StatusListener stored under requestId, inline in
 * handle(). Unlike ChangeAttributeResponseHandler, it leaves the listener registered.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageStatusResponseHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();

        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            if (r == 0) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    JSONObject data = packet.jsonData;
                    // The fallback text applies only when data exists but lacks "message"; with no
                    // data at all the error message is null.
                    String message = null;
                    if (data != null) {
                        message = data.optString("message", "Failed to send message");
                    }
                    listener.onError(new MilatroError(r, message));
                }
            }
        } catch (JSONException err) {
        }
    }
}
