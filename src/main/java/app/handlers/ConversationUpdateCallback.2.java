package app.handlers;

import com.milatro.messaging.Conversation;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.CallbackListener;
import com.milatro.messaging.listeners.ChangeEventListenter;

/**
 * Sends a fetched conversation to the change listener as an UPDATE event. Nothing is sent when the
 * result or the listener is null.
 */
public class ConversationUpdateCallback extends CallbackListener {

    private final ChangeEventListenter listener;

    public ConversationUpdateCallback(ChangeEventListenter listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object object) {
        Conversation conversation = (Conversation) object;
        if (conversation != null && this.listener != null) {
            MilatroChange conversationChange = new MilatroChange(MilatroChange.Type.UPDATE, conversation);
            this.listener.onChangeEvent(conversationChange);
        }
    }
}
