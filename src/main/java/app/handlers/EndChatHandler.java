package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

/**
 * Only forwards the packet; EndChatTask does all the work.
 */
public class EndChatHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new EndChatTask(packet, client));
    }
}
