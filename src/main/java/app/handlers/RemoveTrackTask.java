/*
 * Removes a remote video track from a room when the server announces it. The room is found by
 * roomId, and its tracks are searched for one whose id equals the packet's track serverId. That
 * track leaves the room's track map under both its server id and its local id. It is then detached
 * from its remote participant and released, and the room listener is told. Only the first matching
 * track is handled.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.listener.MilatroRoomListener;
import com.milatro.video.RemoteParticipant;
import com.milatro.video.MilatroRoom;
import com.milatro.video.MilatroVideoTrack;
import app.transport.Packet;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task to process track removed notification from server
 */
public class RemoveTrackTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public RemoveTrackTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            // A missing roomId throws JSONException, which ends the task silently.
            String roomId = packet.jsonData != null ? packet.jsonData.getString("roomId") : null;
            JSONObject trackObject = null;
            try {
                trackObject = (JSONObject) packet.jsonData.get("track");
            } catch (JSONException ignored) {
            }
            // Notifications without a track object carry nothing to remove.
            if (trackObject == null) return;
            // A track object without serverId also ends the task through JSONException.
            String trackServerId = trackObject.getString("serverId");
            MilatroRoom leavedRoom = client.getRoomsByName().get(roomId);
            if (leavedRoom == null) return;
            // room repeats the lookup made for leavedRoom, so both name the same room unless the
            // map changes between the two calls.
            MilatroRoom room = client.getRoomsByName().get(roomId);
            if (room != null) {
                List<MilatroVideoTrack> videoTracks = leavedRoom.getVideoTrackList();
                if (videoTracks.size() > 0) {
                    // Tracks whose id is null are skipped, and the loop stops at the first match.
                    for (int i = 0; i < videoTracks.size(); i++) {
                        MilatroVideoTrack videoTrack = videoTracks.get(i);
                        if (videoTrack.getId() != null && videoTrack.getId().equals(trackServerId)) {
                            // The map entry is removed under the server id and again under the
                            // track's local id.
                            leavedRoom.getVideoTrackMap().remove(trackServerId);
                            leavedRoom.getVideoTrackMap().remove(videoTrack.getLocalId());

                            RemoteParticipant remoteParticipant = room.getRemoteParticipant(videoTrack.getUserId());
                            if (remoteParticipant != null) {
                                remoteParticipant.removeVideoTrack(videoTrack);
                            }
                            // The listener receives a track that has already been released.
                            videoTrack.release();
                            MilatroRoomListener roomListener = room.getListener();
                            if (roomListener != null) {
                                roomListener.onVideoTrackRemoved(room, videoTrack);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
