package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class SendDtmfHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        // The packet is handed to client.p() and handled in SendDtmfTask.
        client.p().execute(new SendDtmfTask(packet));
    }
}
