/*
 * Forwards a custom message from another user to the connection listener, passing the sender id
 * and the raw message object. When no listener is set, the message is dropped.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.listener.MilatroConnectionListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessageTask implements Runnable{
    private final Packet packet;
    private final MilatroClient client;

    public CustomMessageTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            // A missing "fromUser" throws JSONException, and the message is dropped silently.
            String fromUser = packet.jsonData != null ? packet.jsonData.getString("fromUser") : null;
            JSONObject message = packet.jsonData != null ? (JSONObject) packet.jsonData.opt("message") : null;
            MilatroConnectionListener connectionListener = client.getConnectionListener();
            if (connectionListener != null) {
                connectionListener.onCustomMessage(fromUser, message);
            }
        } catch (JSONException ignored) {
        }
    }
}
