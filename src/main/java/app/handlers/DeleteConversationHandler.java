package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class DeleteConversationHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        // The packet is handed to client.getExecutor(), with the client passed along for database access.
        client.getExecutor().execute(new DeleteConversationTask(packet, client));
    }
}
