/*
 * Queues a NewMessageTask on the client's executor, so the database work runs off the calling
 * thread.
 */
package app.handlers;

import com.milatro.MilatroClient;

import app.transport.Packet;

public class NewMessageHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, final Packet packet) {
        client.getExecutor().execute(new NewMessageTask(packet, client));
    }
}
