/*
 * Queues a CallEndedTask on the client's executor and passes the client along, so the task can
 * look up the call.
 */
package app.handlers;

import com.milatro.MilatroClient;

import app.transport.Packet;

public class CallEndedHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, final Packet packet) {
        client.getExecutor().execute(new CallEndedTask(packet, client));
    }
}
