package app.handlers;

import com.milatro.MilatroClient;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.listeners.CallbackListener;
import com.milatro.messaging.listeners.ChangeEventListenter;

/**
 * Turns a fetched conversation into an UPDATE change event. Nothing is sent when client.getChangeListener()
 * returns null.
 */
public class ConversationCallback extends CallbackListener<Conversation>{
    private final MilatroClient client;

    public ConversationCallback(MilatroClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(Conversation response) {
        ChangeEventListenter listener = client.getChangeListener();
        if(listener != null){
            listener.onChangeEvent(new MilatroChange(MilatroChange.Type.UPDATE, response));
        }
    }
}
