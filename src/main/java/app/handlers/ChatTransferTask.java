/*
 * Records a chat transferred to the current user, with the source named by the event's "from"
 * field. It follows the same steps as a new chat request: upsert the customer, ensure the customer
 * ("admin") and the current user ("member") are participants, then insert or refresh the
 * ChatRequest for the conversation and user and notify the change listener. It differs in marking
 * a new request with requestType 1 and storing the transfer source.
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

public class ChatTransferTask implements Runnable {
    public final Packet p;
    public final MilatroClient client;

    public ChatTransferTask(Packet p, MilatroClient client) {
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
            int channelType = p.getInteger("channelType");
            // A missing convId, customerId, customerName or from makes getString throw, which ends
            // the run before any database write.
            String from = p.jsonData != null ? p.jsonData.getString("from") : null;
            User customer = db.getUser(customerId);
            if (customer == null) {
                customer = new User(customerId);
                customer.setName(customerName);
                db.insertUser(customer);
            } else {
                customer.setName(customerName);
                db.updateUser(customer);
            }

            boolean isParticipant = db.isParticipant(convId, customerId);
            if (!isParticipant) {
                db.insertParticipant(convId, customerId, 0, 0, "admin");
            }

            isParticipant = db.isParticipant(convId, client.getUserId());
            if (!isParticipant) {
                db.insertParticipant(convId, client.getUserId(), 0, 0, "member");
            }

            ChangeEventListenter listener = client.getChangeListener();
            // The lookup is keyed by conversation and current user, so a transfer into a
            // conversation that already has a request updates that row instead of adding another.
            ChatRequest chatRequest = db.getChatRequest(convId, client.getUserId());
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
                // requestType 1 marks a transferred request, while the chat-request event path
                // uses 0; transferFrom keeps the "from" value.
                chatRequest.setRequestType(1);
                chatRequest.setTransferFrom(from);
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
                // On an existing request only state and updatedAt change, so its earlier
                // requestType and transferFrom stay as stored.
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
