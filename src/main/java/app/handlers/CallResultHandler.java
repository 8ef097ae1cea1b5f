/*
 * Queues each call-result reply onto the client's executor as a CallResultTask.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class CallResultHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new CallResultTask(packet));
    }
}
