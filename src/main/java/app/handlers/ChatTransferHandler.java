/*
 * Queues each chat-transfer event onto the client's executor as a ChatTransferTask.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class ChatTransferHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new ChatTransferTask(packet, client));
    }
}
