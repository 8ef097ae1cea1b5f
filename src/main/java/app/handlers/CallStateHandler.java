package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class CallStateHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        // The packet is handed to client.getExecutor() and handled in CallStateTask.
        client.getExecutor().execute(new CallStateTask(packet, client));
    }
}
