/*
 * Defers make-call reply packets to the client's executor as MakeCallTask runs.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class MakeCallHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new MakeCallTask(packet, client));
    }
}
