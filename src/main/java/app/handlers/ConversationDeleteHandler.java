/*
 * Queues each conversation-delete reply onto the client's executor as a ConversationDeleteTask.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class ConversationDeleteHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new ConversationDeleteTask(packet, client));
    }
}
