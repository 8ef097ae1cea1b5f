/*
 * Completes a pending room connect. The reply's request id selects the room waiting in
 * MilatroClient.roomsById, which is removed from that map at once. On success the room gets its
 * server id, connected state, recording flag and a local participant with the granted permissions.
 * It is then filled with the video tracks and remote users from the reply and registered by room
 * id in the client's room map before onConnected fires. A nonzero result calls onError instead,
 * and all of this runs directly on the thread that calls handle rather than on the executor.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroRoomListener;
import com.milatro.video.LocalParticipant;
import com.milatro.video.RemoteParticipant;
import com.milatro.video.MilatroRoom;
import com.milatro.video.MilatroVideoTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomConnectHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            // A reply whose request id has no waiting room, such as a duplicate, returns without
            // any callback.
            MilatroRoom room = MilatroClient.roomsById.get(requestId);
            if (room == null) {
                return;
            }
            // The room leaves the pending map before parsing, so a JSONException later in this
            // method ends it with neither onConnected nor onError called.
            MilatroClient.roomsById.remove(requestId);
            MilatroRoomListener roomListener = room.getListener();
            if (r == 0) {
                String roomId = packet.jsonData != null ? packet.jsonData.getString("roomId") : null;
                // Each permission flag is false when there is no JSON body; with a body, a missing
                // key throws and ends the handler.
                boolean permissionControlRoom =
                        packet.jsonData != null && packet.jsonData.getBoolean("permissionControlRoom");
                boolean permissionPublish =
                        packet.jsonData != null && packet.jsonData.getBoolean("permissionPublish");
                boolean permissionSubscribe =
                        packet.jsonData != null && packet.jsonData.getBoolean("permissionSubscribe");
                boolean isRecorded = packet.jsonData != null && packet.jsonData.getBoolean("record");
                JSONArray users = null;
                // A missing users or tracks array is tolerated and leaves the room without remote
                // participants or tracks.
                try {
                    users = (JSONArray) packet.jsonData.get("users");
                } catch (JSONException e) {
                }
                JSONArray tracks = null;
                try {
                    tracks = (JSONArray) packet.jsonData.get("tracks");
                } catch (JSONException e) {
                }
                room.setId(roomId);
                room.setState(MilatroRoom.State.CONNECTED);
                room.setRecorded(isRecorded);
                LocalParticipant localParticipant = new LocalParticipant(client.getUserId());
                localParticipant.setPermissionControlRoom(permissionControlRoom);
                localParticipant.setPermissionPublish(permissionPublish);
                localParticipant.setPermissionSubscribe(permissionSubscribe);
                room.setLocalParticipant(localParticipant);
                // Tracks grouped by the user who published them
                HashMap<String, List<MilatroVideoTrack>> tracksMap = new HashMap<>();
                if (tracks != null) {
                    for (int i = 0; i < tracks.length(); i++) {
                        JSONObject trackObject = tracks.getJSONObject(i);
                        MilatroVideoTrack track = new MilatroVideoTrack();
                        track.setClient(client);
                        String trackId = trackObject.getString("serverId");
                        boolean hasAudio = trackObject.getBoolean("audio");
                        boolean hasVideo = trackObject.getBoolean("video");
                        boolean hasScreen = trackObject.getBoolean("screen");
                        // isPlayer is the only optional track field; a missing serverId, audio,
                        // video, screen or userPublish key aborts the whole connect.
                        boolean isPlayer = trackObject.optBoolean("isPlayer", false);
                        String userPublish = trackObject.getString("userPublish");
                        track.setId(trackId);
                        track.setAudio(hasAudio);
                        track.setVideo(hasVideo);
                        track.setScreen(hasScreen);
                        track.setPlayer(isPlayer);
                        track.setUserId(userPublish);
                        track.setRoomId(roomId);
                        // Every track is indexed by server id on the room, and a later track with
                        // the same serverId replaces the earlier one in that map.
                        room.getVideoTrackMap().put(track.getId(), track);
                        List<MilatroVideoTrack> userTracks = tracksMap.get(track.getUserId());
                        if (userTracks == null) {
                            userTracks = new ArrayList<>();
                            tracksMap.put(track.getUserId(), userTracks);
                        }
                        userTracks.add(track);
                    }
                }
                if (users != null) {
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject userObject = users.getJSONObject(i);
                        String userId = userObject.getString("userId");
                        RemoteParticipant remoteParticipant = new RemoteParticipant(userId);
                        // Tracks reach a user through the userPublish grouping. With tracks A and
                        // B from u1, C from u2 and users [u1], u1 receives A and B, while C stays
                        // only in the room's track map.
                        List<MilatroVideoTrack> trackList = tracksMap.get(userId);
                        if (trackList != null && trackList.size() > 0) {
                            for (int j = 0; j < trackList.size(); j++) {
                                remoteParticipant.addVideoTrack(trackList.get(j));
                            }
                        }
                        room.getRemoteParticipantMap().put(userId, remoteParticipant);
                    }
                }
                // The room is registered under its server id before the listener runs, so
                // onConnected can already look it up by id.
                client.getRoomsByName().put(roomId, room);
                if (roomListener != null) {
                    roomListener.onConnected(room);
                }
            } else {
                if (roomListener != null) {
                    // The error text is fixed; any message in the reply is not used.
                    roomListener.onError(room, new MilatroError(r, "Failed to connect the room"));
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
