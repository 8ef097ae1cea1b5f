package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class CallMediaHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        // The packet is handed to client.getExecutor() and handled in CallMediaTask.
        client.getExecutor().execute(new CallMediaTask(packet, client));
    }
}
