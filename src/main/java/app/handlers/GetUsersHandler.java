package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class GetUsersHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        // The packet is handed to client.getExecutor() and handled in GetUsersTask.
        client.getExecutor().execute(new GetUsersTask(packet, client));
    }
}
