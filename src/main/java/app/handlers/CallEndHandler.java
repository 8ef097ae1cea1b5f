/*
 * Hands each call-end packet to the client's executor as a CallEndTask, so parsing and teardown
 * run there rather than inside handle.
 */
package app.handlers;

import com.milatro.MilatroClient;
import app.transport.Packet;

import java.util.concurrent.ScheduledExecutorService;

public class CallEndHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        ScheduledExecutorService executorService = client.getExecutor();
        executorService.execute(new CallEndTask(packet, client));
    }
}
