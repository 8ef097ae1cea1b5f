/*
 * Passes each conversation-create reply packet to the client's executor, where
 * ConversationCreateTask processes it.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class ConversationCreateHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new ConversationCreateTask(packet, client));
    }
}
