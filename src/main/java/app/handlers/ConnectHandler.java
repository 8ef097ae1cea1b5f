/*
 * Passes each connect reply packet to the client's executor, where ConnectTask processes it off
 * the calling thread.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class ConnectHandler extends PacketHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new ConnectTask(packet, client));
    }
}
