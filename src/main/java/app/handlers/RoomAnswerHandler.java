/*
 * Defers room-answer packets to the client's executor, wrapped in a RoomAnswerTask, instead of
 * handling them inline.
 */
package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class RoomAnswerHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new RoomAnswerTask(packet, client));
    }
}
