package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class DeleteMessagesHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        // The packet is handed to client.p() and handled in DeleteMessagesTask.
        client.p().execute(new DeleteMessagesTask(packet, client));
    }
}
