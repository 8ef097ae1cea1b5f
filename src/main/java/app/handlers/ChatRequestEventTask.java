/*
 * Records an incoming chat request for the current user. It upserts the customer with the given
 * name and makes sure the customer (as "admin") and the current user (as "member") are both
 * participants of the conversation. It then creates or refreshes the ChatRequest row for that
 * conversation and user. The client's change listener gets an INSERT event for a new request or an
 * UPDATE event for an existing one.
 */
package app.handlers;

import app.database.ChatDatabase;
import app.transport.Packet;
import com.milatro.MilatroClient;
import com.milatro.messaging.ChatRequest;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.User;
import com.milatro.messaging.listeners.ChangeEventListenter;

import java.util.ArrayList;

import org.json.JSONException;

public class ChatRequestEventTask implements Runnable {
    public final Packet p;
    public final MilatroClient client;

    public ChatRequestEventTask(Packet p, MilatroClient client) {
        this.p = p;
        this.client = client;
    }

    @Override
    public void run() {
        p.parseData();
        try {
            ChatDatabase db = ChatDatabase.getInstance(client.getContext());

            String convId = p.jsonData != null ? p.jsonData.getString("convId") : null;
            String customerId = p.jsonData != null ? p.jsonData.getString("customerId") : null;
            String customerName = p.jsonData != null ? p.jsonData.getString("customerName") : null;
            // channelType is only used when a new request is created; an existing request keeps
            // its stored channel type.
            int channelType = p.getInteger("channelType");

            // The customer's name is overwritten from the event whether the user row is new or
            // already present.
            User customer = db.getUser(customerId);
            if (customer == null) {
                customer = new User(customerId);
                customer.setName(customerName);
                db.insertUser(customer);
            } else {
                customer.setName(customerName);
                db.updateUser(customer);
            }

            // Checking membership first keeps repeated events from inserting a second participant
            // row for the same user.
            boolean isParticipant = db.isParticipant(convId, customerId);
            if (!isParticipant) {
                db.insertParticipant(convId, customerId, 0, 0, "admin");
            }

            isParticipant = db.isParticipant(convId, client.getUserId());
            if (!isParticipant) {
                db.insertParticipant(convId, client.getUserId(), 0, 0, "member");
            }

            ChangeEventListenter listener = client.getChangeListener();
            ChatRequest chatRequest = db.getChatRequest(convId, client.getUserId());
            // A new request starts in state 1 with createdAt and updatedAt equal and requestType
            // 0. Its in-memory participant list holds the current user followed by the customer.
            if (chatRequest == null) {
                chatRequest = new ChatRequest();
                chatRequest.setConversationId(convId);
                chatRequest.setState(1);
                chatRequest.setCreatedAt(System.currentTimeMillis());
                chatRequest.setUpdatedAt(chatRequest.getCreatedAt());
                chatRequest.setCustomerId(customerId);
                chatRequest.setUserId(client.getUserId());
                chatRequest.setName(customerName);
                chatRequest.setChannelType(channelType);
                chatRequest.setRequestType(0);
                ArrayList<User> participants = new ArrayList<>();
                participants.add(new User(client.getUserId()));
                participants.add(new User(customerId));
                chatRequest.setParticipants(participants);
                db.insertChatRequest(chatRequest);
                if (listener != null) {
                    MilatroChange change =
                            new MilatroChange(MilatroChange.Type.INSERT, chatRequest);
                    listener.onChangeEvent(change);
                }
            } else {
                // An existing request only has its state reset to 1 and its updatedAt moved to
                // now; the name, customer and channel type from the event are not applied to it.
                chatRequest.setUpdatedAt(System.currentTimeMillis());
                chatRequest.setState(1);
                db.updateChatRequest(chatRequest);
                if (listener != null) {
                    MilatroChange change =
                            new MilatroChange(MilatroChange.Type.UPDATE, chatRequest);
                    listener.onChangeEvent(change);
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
