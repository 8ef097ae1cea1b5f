/*
 * Applies the server's SDP answer to one local video track of a room. It reads the room and track
 * ids and takes the SDP text from the data object. It then hands that text to the track as an
 * ANSWER description together with an SdpHandler. A missing data object, unknown room or unknown
 * track ends the task without effect.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.video.MilatroRoom;
import com.milatro.video.MilatroVideoTrack;
import video.SdpHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

public class RoomAnswerTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public RoomAnswerTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            String localTrackId = packet.jsonData != null ? packet.jsonData.getString("localTrackId") : null;
            String roomId = packet.jsonData != null ? packet.jsonData.getString("roomId") : null;
            // serverPeerConnectionId is read only to require it: a missing key throws and abandons
            // the answer.
            if (packet.jsonData != null) packet.jsonData.getString("serverPeerConnectionId");
            Object value = null;
            try {
                value = packet.jsonData.get("data");
            } catch (JSONException ignored) {

            }
            // A missing data key was swallowed above, leaving value null.
            if (value == null) {
                return;
            }
            JSONObject sdp = (JSONObject) value;
            // The type field must be present but is not used; the description is always built as
            // ANSWER.
            sdp.getString("type");
            String content = sdp.getString("sdp");
            SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.ANSWER, content);
            MilatroRoom room = client.getRoomsByName().get(roomId);
            if (room == null) {
                return;
            }
            MilatroVideoTrack localVideoTrack = room.getVideoTrackMap().get(localTrackId);
            if (localVideoTrack != null) {
                localVideoTrack.setRemoteDescription(sessionDescription, new SdpHandler(localVideoTrack, false));
            }
        } catch (JSONException ignored) {

        }
    }
}
