/*
 * Queues each generic status reply onto the client's executor as a StatusResponseTask.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class StatusResponseHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new StatusResponseTask(packet));
    }
}
