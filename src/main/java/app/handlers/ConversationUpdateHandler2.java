package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

/**
 * Only forwards the packet; ConversationUpdateTask2 does all the work.
 */
public class ConversationUpdateHandler2 extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new ConversationUpdateTask2(packet, client));
    }
}
