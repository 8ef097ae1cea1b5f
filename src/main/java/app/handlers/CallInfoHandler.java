package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class CallInfoHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        // The packet is handed to client.getExecutor() and handled in CallInfoTask.
        client.getExecutor().execute(new CallInfoTask(packet, client));
    }
}
