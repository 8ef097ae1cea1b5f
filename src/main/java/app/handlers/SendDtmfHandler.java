package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class SendDtmfHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        // The packet is handed to client.getExecutor() and handled in SendDtmfTask.
        client.getExecutor().execute(new SendDtmfTask(packet));
    }
}
