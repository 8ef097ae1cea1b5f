/*
 * Queues an IncomingCall2Task on the client's executor with the packet and the client.
 */
package app.handlers;

import com.milatro.MilatroClient;

import app.transport.Packet;

public class IncomingCall2Handler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, final Packet packet) {
        client.getExecutor().execute(new IncomingCall2Task(packet, client));
    }
}
