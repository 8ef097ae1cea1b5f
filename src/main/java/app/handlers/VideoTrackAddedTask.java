/*
 * Registers a newly published video track in a room and announces it. Unless the room already
 * lists a local track with the same serverId, a track built from the packet's track object is
 * stored in the room's track map. It is then attached to the matching remote participant and
 * reported to the room listener. An unknown room, a missing track and other missing required
 * fields end the task with no change.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.listener.MilatroRoomListener;
import com.milatro.video.RemoteParticipant;
import com.milatro.video.MilatroRoom;
import com.milatro.video.MilatroVideoTrack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoTrackAddedTask implements Runnable {

    private final Packet packet;

    private final MilatroClient client;

    public VideoTrackAddedTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        try {
            String roomId = packet.jsonData != null ? packet.jsonData.getString("roomId") : null;
            Object trackValue = null;
            try {
                trackValue = packet.jsonData.get("track");
            } catch (JSONException ignored) {
                return;
            }
            JSONObject jTrack = (JSONObject) trackValue;
            String serverId = jTrack.getString("serverId");
            MilatroRoom milatroRoom = client.getRoomsByName().get(roomId);
            if (milatroRoom == null) {
                return;
            }
            final MilatroRoom room = client.getRoomsByName().get(roomId);
            if (room == null) {
                return;
            }
            // Only a local track with a non-null id equal to serverId counts as present, so a
            // remote track with that id does not stop a new one from being built.
            boolean isExisted = false;
            List<MilatroVideoTrack> videoTracks = milatroRoom.getVideoTrackList();
            if (videoTracks.size() > 0) {
                for (int i = 0; i < videoTracks.size(); i++) {
                    MilatroVideoTrack videoTrack = videoTracks.get(i);
                    if (videoTrack.getId() != null && videoTrack.getId().equals(serverId) && videoTrack.isLocal()) {
                        isExisted = true;
                        break;
                    }
                }
            }
            if (!isExisted) {
                // Read only after the duplicate check; a missing audio, video, screen or
                // userPublish throws before any state changes, while isPlayer defaults to false.
                boolean audio = jTrack.getBoolean("audio");
                boolean video = jTrack.getBoolean("video");
                boolean screen = jTrack.getBoolean("screen");
                boolean isPlayer = jTrack.optBoolean("isPlayer", false);
                String userId = jTrack.getString("userPublish");
                final MilatroVideoTrack videoTrack = new MilatroVideoTrack();
                videoTrack.setClient(client);
                videoTrack.setId(serverId);
                videoTrack.setAudio(audio);
                videoTrack.setVideo(video);
                videoTrack.setScreen(screen);
                videoTrack.setPlayer(isPlayer);
                videoTrack.setUserId(userId);
                videoTrack.setRoomId(roomId);
                // Stored before the participant and listener see it, so lookups by serverId, such
                // as IceCandidateTask's, can already find it; put replaces any entry under that
                // id.
                milatroRoom.getVideoTrackMap().put(serverId, videoTrack);
                // Looked up by the userPublish id; with no match, the track lives only in the
                // room's map.
                RemoteParticipant remoteParticipant = room.getRemoteParticipant(videoTrack.getUserId());
                if (remoteParticipant != null) {
                    remoteParticipant.addVideoTrack(videoTrack);
                }
                MilatroRoomListener roomListener = room.getListener();
                if (roomListener != null) {
                    roomListener.onVideoTrackAdded(room, videoTrack);
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
