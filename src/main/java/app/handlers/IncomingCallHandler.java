/*
 * Defers incoming-call packets to the client's executor, wrapped as an IncomingCallTask, instead
 * of handling them inline.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class IncomingCallHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new IncomingCallTask(packet, client));
    }
}
