/*
 * Queues each push-unregister reply onto the client's executor as a PushUnregisterTask.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class PushUnregisterHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new PushUnregisterTask(packet, client));
    }
}
