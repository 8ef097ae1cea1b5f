/*
 * Passes each push registration reply to the client's executor as a PushRegisterTask, so storage
 * work runs there rather than inside handle.
 */
package app.handlers;

import com.milatro.MilatroClient;
import app.transport.Packet;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Handler for push token registration response from server
 */
public class PushRegisterHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        ScheduledExecutorService executorService = client.getExecutor();
        executorService.execute(new PushRegisterTask(packet, client));
    }
}
