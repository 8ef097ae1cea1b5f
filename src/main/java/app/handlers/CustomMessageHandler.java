/*
 * Passes each custom message packet to the client's executor, where CustomMessageTask delivers it.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class CustomMessageHandler extends PacketHandler{
    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new CustomMessageTask(packet, client));
    }
}
