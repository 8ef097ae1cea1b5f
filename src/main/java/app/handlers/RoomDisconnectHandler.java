/*
 * Completes a room leave request. The pending status listener for requestId is removed and told of
 * success. The room named by roomId, if still known, is set to DISCONNECTED and its listener is
 * told. The room is then removed from the client's room map.
 */
package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.listener.StatusListener;
import com.milatro.listener.MilatroRoomListener;
import com.milatro.video.MilatroRoom;
import app.messaging.ListenerRegistry;
import app.transport.Packet;

import org.json.JSONException;

/**
 * Handler for room disconnect response from server
 */
public class RoomDisconnectHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        packet.parseData();
        try {
            // No result code is read, so once requestId and roomId parse, the listener always gets
            // onSuccess.
            int requestId = packet.getInteger("requestId");
            String roomId = packet.jsonData != null ? packet.jsonData.getString("roomId") : null;
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            ListenerRegistry.statusListeners.remove(requestId);
            if (listener != null) {
                listener.onSuccess();
            }
            MilatroRoom leavedRoom = client.getRoomsByName().get(roomId);
            if (leavedRoom != null) {
                leavedRoom.setState(MilatroRoom.State.DISCONNECTED);
                MilatroRoomListener roomListener = leavedRoom.getListener();
                if (roomListener != null) {
                    roomListener.onDisconnected(leavedRoom);
                }
            }
            // The map entry is removed whether or not a room was found above.
            client.getRoomsByName().remove(roomId);
        } catch (JSONException ignored) {
        }
    }
}
