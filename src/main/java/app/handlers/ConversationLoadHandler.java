package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

/**
 * Hands the packet to ConversationLoadTask on c.p(), so parsing and database writes run there
 * instead of inline.
 */
public class ConversationLoadHandler extends SignalingHandler {

    @Override
    public void handle(MilatroClient c, Packet p) {
        c.p().execute(new ConversationLoadTask(p, c));
    }
}
