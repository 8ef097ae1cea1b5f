/*
 * Hands each conversation-info packet to the client's executor as a ConversationInfoTask, so the
 * work runs there rather than inside handle.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class ConversationInfoHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new ConversationInfoTask(packet, client));
    }
}
