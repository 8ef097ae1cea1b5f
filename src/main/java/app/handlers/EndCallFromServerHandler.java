package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class EndCallFromServerHandler extends SignalingHandler {

    @Override
    public void handle(MilatroClient c, Packet p) {
        // Hands the packet to EndCallTask on c.getExecutor(), so the handler returns without doing the work.
        c.getExecutor().execute(new EndCallTask(p, c));
    }
}
