package app.handlers;

import com.milatro.messaging.Conversation;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.CallbackListener;
import com.milatro.messaging.listeners.ChangeEventListenter;

/**
 * Notifies the change listener once the updated conversation has been fetched
 */
public class ConversationUpdateCallback extends CallbackListener {
    private final ChangeEventListenter listener;

    public ConversationUpdateCallback(ChangeEventListenter listener) {
        this.listener = listener;
    }

    /**
     * Wraps the fetched conversation in an UPDATE change. Without a result or a listener
     * nothing is sent. Only onSuccess is handled here.
     */
    @Override
    public void onSuccess(Object obj) {
        Conversation conversation = (Conversation) obj;
        if (conversation != null && listener != null) {
            MilatroChange change = new MilatroChange(MilatroChange.Type.UPDATE, conversation);
            listener.onChangeEvent(change);
        }
    }
}
