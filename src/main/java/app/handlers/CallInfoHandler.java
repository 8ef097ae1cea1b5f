package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class CallInfoHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        // The packet is handed to client.p() and handled in CallInfoTask.
        client.p().execute(new CallInfoTask(packet, client));
    }
}
