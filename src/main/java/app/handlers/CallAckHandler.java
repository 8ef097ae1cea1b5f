/*
 * Queues a CallAckTask for each packet on the client's executor, so the packet is parsed off the
 * calling thread.
 */
package app.handlers;

import com.milatro.MilatroClient;

import app.transport.Packet;

public class CallAckHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, final Packet packet) {
        client.getExecutor().execute(new CallAckTask(packet));
    }
}
