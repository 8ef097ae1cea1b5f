package app.handlers;

import app.transport.Packet;
import com.milatro.MilatroClient;

/**
 * Hands the packet to ConversationLoadTask on c.getExecutor(), so parsing and database writes run there
 * instead of inline.
 */
public class ConversationLoadHandler extends SignalingHandler {

    @Override
    public void handle(MilatroClient c, Packet p) {
        c.getExecutor().execute(new ConversationLoadTask(p, c));
    }
}
