/*
 * Hands each add-participants reply to the client's executor, which runs an AddParticipantsTask
 * off the calling thread.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class AddParticipantsHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new AddParticipantsTask(packet, client));
    }
}
