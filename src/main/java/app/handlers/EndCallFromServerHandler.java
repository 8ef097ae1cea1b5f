package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

public class EndCallFromServerHandler extends SignalingHandler {

    @Override
    public void handle(MilatroClient c, Packet p) {
        // Hands the packet to EndCallTask on c.p(), so the handler returns without doing the work.
        c.p().execute(new EndCallTask(p, c));
    }
}
