/*
 * Hands each track-added packet to the client's executor as a VideoTrackAddedTask, so the work
 * runs there rather than inside handle.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class VideoTrackAddedHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new VideoTrackAddedTask(packet, client));
    }
}
