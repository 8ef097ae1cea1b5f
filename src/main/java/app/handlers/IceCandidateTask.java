/*
 * Passes a remote ICE candidate to a video track. The packet names a room by roomId and a track by
 * localTrackId, and its data string holds JSON whose sdpMid, sdpMLineIndex and candidate fields
 * become an IceCandidateInfo. An unknown room or track drops the candidate, as does any missing
 * field, because JSONException is caught and ignored.
 */
package app.handlers;

import app.transport.Packet;
import app.util.IceCandidateInfo;
import com.milatro.MilatroClient;
import com.milatro.video.MilatroRoom;
import com.milatro.video.MilatroVideoTrack;

import org.json.JSONException;
import org.json.JSONObject;

public class IceCandidateTask implements Runnable {

    private final Packet packet;

    private final MilatroClient client;

    public IceCandidateTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            String publishId = packet.jsonData != null ? packet.jsonData.getString("localTrackId") : null;
            String data = packet.jsonData != null ? packet.jsonData.getString("data") : null;
            // data is parsed before the room lookup, so malformed candidate JSON ends the task
            // even when the room is unknown.
            JSONObject jCandidate = new JSONObject(data);
            String roomId = packet.jsonData != null ? packet.jsonData.getString("roomId") : null;

            MilatroRoom milatroRoom = client.getRoomsByName().get(roomId);
            if (milatroRoom == null) {
                return;
            }
            MilatroVideoTrack videoTrack = milatroRoom.getVideoTrackMap().get(publishId);
            if (videoTrack == null) {
                return;
            }
            videoTrack.addIceCandidate(new IceCandidateInfo(jCandidate.getString("sdpMid"), jCandidate.getInt("sdpMLineIndex"), jCandidate.getString("candidate")));
        } catch (JSONException ignored) {
        }
    }
}
