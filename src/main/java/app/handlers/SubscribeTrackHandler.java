/*
 * Completes a subscribe-track request. On result code 0 it finds the room and the track by
 * serverTrackId, re-keys the track by its local id, stores the server pc id and subscribes it,
 * then reports success to the StatusListener registered under requestId. Failures report a
 * MilatroError.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.video.MilatroRoom;
import com.milatro.video.MilatroVideoTrack;

import org.json.JSONException;

public class SubscribeTrackHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();

        try {
            int code = packet.getInteger("r");
            int requestId = packet.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            ListenerRegistry.statusListeners.remove(requestId);
            String serverTrackId = null, serverPcId = null, roomId = null;
            if(code == 0){
                if(packet.jsonData != null)
                    serverTrackId = packet.jsonData.getString("serverTrackId");
                if(packet.jsonData != null)
                    serverPcId = packet.jsonData.getString("serverPcId");
                if(packet.jsonData != null)
                    roomId = packet.jsonData.getString("roomId");

                // An unknown room reports an error to the listener and returns.
                MilatroRoom room = client.getRoomsByName().get(roomId);
                if(room == null) {
                    if(listener != null){
                        // code is 0 on this path, so the error carries code 0 with a fixed
                        // message.
                        listener.onError(new MilatroError(code, "Failed to subscribe the video track"));
                    }
                    return;
                }

                MilatroVideoTrack track = room.getVideoTrackMap().get(serverTrackId);
                if(track != null) {
                    // Removing before the put re-keys the entry: a track stored under "s1" with
                    // local id "l1" ends up only under "l1". If both ids match, the put simply
                    // restores it.
                    room.getVideoTrackMap().remove(serverTrackId);
                    track.setPcId(serverPcId);
                    room.getVideoTrackMap().put(track.getLocalId(), track);
                    // The pc id is set before subscribe runs with client.getContext().
                    track.subscribe(client.getContext());
                }

                // Success is reported even when no track matched serverTrackId.
                if(listener != null){
                    listener.onSuccess();
                }
            } else{

                if(listener != null){
                    // No JSON body gives a null message; a body without "message" falls back to
                    // the fixed text.
                    listener.onError(new MilatroError(code, packet.jsonData != null ? packet.jsonData.optString("message", "Failed to subscribe the video track") : null));
                }
            }
        }catch (JSONException e){
            //ignor
        }
    }
}
