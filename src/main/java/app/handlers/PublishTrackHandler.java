/*
 * Finishes publishing a local video track once the server answers. On success (r 0) the pending
 * track stored under requestId receives the user id, roomId, serverTrackId and serverPcId from the
 * packet, is published with the client context, and success is reported. Otherwise the listener
 * gets an error with the server's message.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.video.MilatroVideoTrack;
import app.messaging.ListenerRegistry;
import app.transport.Packet;

import org.json.JSONException;

/**
 * Handler for publish video track response from server
 */
public class PublishTrackHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            int r = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");

            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            // The listener leaves the registry before the result is examined, whether it succeeds
            // or fails.
            ListenerRegistry.statusListeners.remove(requestId);
            if (r == 0) {
                // The pending track shares the listener's requestId and is removed from the map
                // even when it is null.
                MilatroVideoTrack videoTrack = client.getVideoTracksById().get(requestId);
                client.getVideoTracksById().remove(requestId);
                // If any of these three fields is missing, JSONException skips publishing and the
                // success callback, after the track has already left the map.
                String serverTrackId = packet.jsonData != null ? packet.jsonData.getString("serverTrackId") : null;
                String roomId = packet.jsonData != null ? packet.jsonData.getString("roomId") : null;
                String serverPcId = packet.jsonData != null ? packet.jsonData.getString("serverPcId") : null;
                if (videoTrack != null) {
                    videoTrack.setUserId(client.getUserId());
                    videoTrack.setRoomId(roomId);
                    videoTrack.setId(serverTrackId);
                    videoTrack.setPcId(serverPcId);
                    // publish runs only after all four ids are set on the track.
                    videoTrack.publish(client.getContext());
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    // The error text falls back to a fixed message when the server sends none.
                    listener.onError(new MilatroError(r, packet.jsonData != null ? packet.jsonData.optString("message", "Failed to publish the video track") : null));
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
