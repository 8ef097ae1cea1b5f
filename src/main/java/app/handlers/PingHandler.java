/*
 * Replies to each incoming ping without reading it; when the client has no sender, no reply is
 * queued.
 */
package app.handlers;

import app.transport.MessageType;
import app.transport.Packet;
import com.milatro.MilatroClient;

/**
 * Answers a ping by queuing a PING packet for sending.
 */

public class PingHandler extends PacketHandler {

    @Override
    public void handle(MilatroClient client, Packet packet) {
        Packet p = new Packet(MessageType.PING);
        if (client.getSender() != null) {
            try {
                // put may wait for room in the queue; if the thread is interrupted meanwhile, this
                // reply is dropped.
                client.getSender().sendQueue.put(p);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
