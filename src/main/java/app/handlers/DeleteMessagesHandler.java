package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class DeleteMessagesHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        // The packet is handed to client.getExecutor() and handled in DeleteMessagesTask.
        client.getExecutor().execute(new DeleteMessagesTask(packet, client));
    }
}
