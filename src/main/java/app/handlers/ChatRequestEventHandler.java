/*
 * Queues each incoming chat-request event onto the client's executor as a ChatRequestEventTask.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class ChatRequestEventHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new ChatRequestEventTask(packet, client));
    }
}
