/*
 * Delivers a message sent to a room. It reads roomId, the msg object and the sender's fromUser
 * object, wraps the sender's userId in a RemoteParticipant, and passes all three to the listener
 * of the room stored under roomId. It runs on the calling thread.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.listener.MilatroRoomListener;
import com.milatro.video.RemoteParticipant;
import com.milatro.video.MilatroRoom;

import org.json.JSONException;
import org.json.JSONObject;

import app.transport.Packet;

public class RoomMessageHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            String roomId = packet.jsonData != null ? packet.jsonData.getString("roomId") : null;
            JSONObject msg = null;
            try {
                // A missing msg key leaves msg null, and the listener is still called with a null
                // message.
                msg = (JSONObject) packet.jsonData.get("msg");
            } catch (JSONException exceptionMsgStr) {
            }
            JSONObject fromUser = null;
            try {
                fromUser = (JSONObject) packet.jsonData.get("fromUser");
            } catch (JSONException exceptionMsgStr) {
            }
            // Without a fromUser object there is no sender to report, so the message is dropped.
            if (fromUser == null) {
                return;
            }
            // userId is required; a missing key ends the handler through the catch below.
            String userId = fromUser.getString("userId");
            RemoteParticipant remoteParticipant = new RemoteParticipant(userId);
            // An unknown roomId, or a room without a listener, drops the message silently.
            MilatroRoom room = client.getRoomsByName().get(roomId);
            if (room != null) {
                MilatroRoomListener listener = room.getListener();
                if (listener != null) {
                    listener.onMessage(room, msg, remoteParticipant);
                }
            }
        } catch (JSONException e) {
        }
    }
}
