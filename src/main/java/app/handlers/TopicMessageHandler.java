/*
 * Passes a topic message to the connection listener, with the message's userId (empty when absent)
 * and the full packet JSON. A missing "message" object throws a JSONException, which is swallowed,
 * so nothing is delivered.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.listener.MilatroConnectionListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicMessageHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();

        MilatroConnectionListener connectionListener = client.getConnectionListener();
        if(connectionListener != null){
            JSONObject jsonObject = packet.jsonData;

            try {
                connectionListener.onTopicMessage(jsonObject.getJSONObject("message").optString("userId", ""), jsonObject);
            } catch (JSONException e) {
                // ignor
            }
        }
    }
}
