/*
 * Passes each remove participants reply to the client's executor as a RemoveParticipantsTask, so
 * database work runs there rather than inside handle.
 */
package app.handlers;

import com.milatro.MilatroClient;
import app.transport.Packet;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Handler for remove participants response from server
 */
public class RemoveParticipantsHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        ScheduledExecutorService executorService = client.getExecutor();
        executorService.execute(new RemoveParticipantsTask(packet, client));
    }
}
