package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class GetUsersHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        // The packet is handed to client.p() and handled in GetUsersTask.
        client.p().execute(new GetUsersTask(packet, client));
    }
}
