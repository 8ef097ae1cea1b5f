package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class RequestResultHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        // Work for this packet is handed to client.getExecutor() as a task rather than done inline in
        // handle().
        client.getExecutor().execute(new RequestResultTask(packet));
    }
}
