/*
 * Passes each send message reply to the client's executor as a SendMessageTask, so database work
 * runs there rather than inside handle.
 */
package app.handlers;

import com.milatro.MilatroClient;
import app.transport.Packet;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Handler for message send response from server
 */
public class SendMessageHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        ScheduledExecutorService executorService = client.getExecutor();
        executorService.execute(new SendMessageTask(packet, client));
    }
}
