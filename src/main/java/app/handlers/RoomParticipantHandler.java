/*
 * Runs inline in handle() rather than on the executor. It writes straight into the room's
 * participant map and then calls onParticipantConnected.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.listener.MilatroRoomListener;
import com.milatro.video.RemoteParticipant;
import com.milatro.video.MilatroRoom;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a participant announced by the server to a known room and notifies the room listener.
 * Packets for a roomId absent from client.getRoomsByName() are dropped.
 */
public class RoomParticipantHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();

        try {
            JSONObject data = packet.jsonData;
            String roomId = null;
            if (data != null) {
                // A missing roomId throws into the outer catch, which drops the packet.
                roomId = data.getString("roomId");
            }

            JSONObject user = null;
            // A missing "user" key is swallowed here so that the null check below ends the handler
            // quietly.
            try {
                user = (JSONObject) packet.jsonData.get("user");
            } catch (JSONException e) {
            }

            if (user == null) {
                return;
            }
            String userId = user.getString("userId");
            RemoteParticipant participant = new RemoteParticipant(userId);
            MilatroRoom room = client.getRoomsByName().get(roomId);
            if (room != null) {
                Map<String, RemoteParticipant> participantMap = room.getRemoteParticipantMap();
                // put replaces any entry with the same userId. A repeated announcement therefore
                // swaps in a fresh RemoteParticipant and fires the listener again.
                participantMap.put(userId, participant);
                MilatroRoomListener roomListener = room.getListener();
                if (roomListener != null) {
                    roomListener.onParticipantConnected(room, participant);
                }
            }

        } catch (JSONException e) {
        }
    }
}
