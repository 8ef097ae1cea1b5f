package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

/**
 * Defers all parsing and dispatch to CallCreateTask, run through client.getExecutor().
 */
public class CallCreateHandler extends SignalingHandler {
    @Override
    public void handle(MilatroClient client, Packet packet) {
        client.getExecutor().execute(new CallCreateTask(packet,client));
    }
}
