package com.milatro.messaging;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.milatro.MilatroClient;
import com.milatro.listener.StatusListener;
import com.milatro.messaging.listeners.CallbackListener;

import app.database.ChatDatabase;
import app.transport.Packet;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MilatroClient client = new MilatroClient(context);

    private Conversation conversation() {
        Conversation conversation = new Conversation();
        conversation.setId("conv1");
        conversation.setClientId("me");
        return conversation;
    }

    @Test
    public void sentMessageIsStoredAndQueuedForTheSocket() throws Exception {
        Message message = new Message();
        message.setType(1);
        message.setText("hello");
        conversation().sendMessage(client, message, new StatusListener() {
            @Override
            public void onSuccess() {
            }
        });
        Packet packet = (Packet) client.getSender().sendQueue.poll(60, TimeUnit.SECONDS);
        assertEquals("conv1", packet.jsonData.getString("convId"));
        Message stored = ChatDatabase.getInstance(context).getMessage("conv1", packet.jsonData.getString("localDbId"), "me", true);
        assertEquals("hello", stored.getPreviewText());
        assertEquals(Message.State.SENDING, stored.getState());
    }

    @Test
    public void localMessagesComeBackOldestFirst() throws Exception {
        for (long created : new long[]{300, 100, 200}) {
            Message message = new Message();
            message.setConversationId("conv1");
            message.setClientId("me");
            message.setCreatedAt(created);
            ChatDatabase.getInstance(context).insertMessage(message);
        }
        final LinkedBlockingQueue<List<Message>> result = new LinkedBlockingQueue<>();
        conversation().getLocalMessages(client, 10, new CallbackListener<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                result.offer(messages);
            }
        });
        List<Message> messages = result.poll(60, TimeUnit.SECONDS);
        assertEquals(100, messages.get(0).getCreatedAt());
        assertEquals(300, messages.get(2).getCreatedAt());
    }
}
