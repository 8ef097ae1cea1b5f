/*
 * Defers each chat-request reply packet to the client's executor by wrapping it in a
 * ChatRequestTask.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class ChatRequestHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new ChatRequestTask(packet, client));
    }
}
