/*
 * Notifies a room's listener that a remote participant has left, using the roomId and user.userId
 * from the packet to find the room and the participant.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.listener.MilatroRoomListener;
import com.milatro.video.RemoteParticipant;
import com.milatro.video.MilatroRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class ParticipantLeftHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            String roomId = packet.jsonData != null ? packet.jsonData.getString("roomId"): null;
            MilatroRoom room = client.getRoomsByName().get(roomId);
            if(room == null)
                return;

            JSONObject jsonUser = null;
            // A missing "user" key throws here and is swallowed, and a non-object value leaves
            // jsonUser null, so either case ends the handler quietly.
            try {
                Object userObj = packet.jsonData.get("user");
                if(userObj instanceof JSONObject)
                    jsonUser = (JSONObject)userObj;
            }catch (JSONException e){}
            if(jsonUser == null)
                return;

            String userId = jsonUser.getString("userId");

            RemoteParticipant participant = room.getRemoteParticipantMap().get(userId);

            // Unknown users are ignored, and this handler does not itself remove the participant
            // from the room's map.
            if(participant != null){
                MilatroRoomListener listener = room.getListener();
                if(listener != null){
                    listener.onParticipantDisconnected(room,participant);
                }
            }

        } catch (JSONException e) {
            // ignor
        }
    }
}
