/*
 * Passes each signaling packet to the client's executor as a CallSignalingTask, so parsing and
 * state changes run there rather than inside handle.
 */
package app.handlers;

import com.milatro.MilatroClient;
import app.transport.Packet;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Handler for call signaling packets from server
 */
public class CallSignalingHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        ScheduledExecutorService executorService = client.getExecutor();
        executorService.execute(new CallSignalingTask(packet, client));
    }
}
