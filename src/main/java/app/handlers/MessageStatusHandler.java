/*
 * Queues each message-status receipt onto the client's executor as a MessageStatusTask.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class MessageStatusHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new MessageStatusTask(packet, client));
    }
}
