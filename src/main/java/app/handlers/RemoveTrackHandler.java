/*
 * Passes each track removed notification to the client's executor as a RemoveTrackTask, so room
 * updates run there rather than inside handle.
 */
package app.handlers;

import com.milatro.MilatroClient;
import app.transport.Packet;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Handler for track removed notification from server
 */
public class RemoveTrackHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        ScheduledExecutorService executorService = client.getExecutor();
        executorService.execute(new RemoveTrackTask(packet, client));
    }
}
