package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class CallStateHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        // The packet is handed to client.p() and handled in CallStateTask.
        client.p().execute(new CallStateTask(packet, client));
    }
}
