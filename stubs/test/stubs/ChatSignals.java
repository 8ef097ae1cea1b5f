package stubs;

import app.transport.MessageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The conversations of the signalling stand-in (SignalServer): CHAT_CREATE_CONVERSATION opens a
 * conversation of the sender and the users it names (a distinct one with the same users is found
 * again), and CHAT_MESSAGE numbers the message in its conversation, answers the sender with its id,
 * sequence and time, and hands it to the other participants' sessions as CHAT_MESSAGE_FROM_SERVER.
 */
public final class ChatSignals {
    private final SignalServer server;
    private final AtomicInteger next = new AtomicInteger();

    /** One conversation: its users, name and the last sequence given out. */
    public static final class Conversation {
        public final String id;
        public final Set<String> users;
        public final String name;
        public final boolean distinct;
        public final List<JSONObject> messages = new ArrayList<>();
        int seq;

        Conversation(String id, Set<String> users, String name, boolean distinct) {
            this.id = id;
            this.users = users;
            this.name = name;
            this.distinct = distinct;
        }
    }

    public final Map<String, Conversation> conversations = new ConcurrentHashMap<>();

    ChatSignals(SignalServer server) {
        this.server = server;
    }

    boolean handle(SignalServer.Session session, MessageType type, JSONObject body) throws Exception {
        JSONObject reply = new JSONObject().put("requestId", body.optInt("requestId"));
        if (type == MessageType.CHAT_CREATE_CONVERSATION) {
            Set<String> users = new TreeSet<>();
            users.add(session.userId);
            JSONArray named = body.optJSONArray("participants");
            for (int i = 0; named != null && i < named.length(); i++) {
                users.add(named.getString(i));
            }
            boolean distinct = body.optBoolean("distinct");
            Conversation conversation = null;
            synchronized (this) {
                for (Conversation c : conversations.values()) {
                    if (distinct && c.distinct && c.users.equals(users)) {
                        conversation = c;
                    }
                }
                if (conversation == null) {
                    conversation = new Conversation("conv-" + next.incrementAndGet(), users, body.optString("name"), distinct);
                    conversations.put(conversation.id, conversation);
                }
            }
            JSONArray participants = new JSONArray();
            for (String user : users) {
                participants.put(new JSONObject().put("user", user).put("displayName", "").put("avatarUrl", ""));
            }
            JSONObject created = new JSONObject().put("seq", 0).put("id", "").put("type", 100)
                    .put("content", new JSONObject().put("creator", session.userId).put("groupName", conversation.name));
            session.send(type, reply.put("r", 0).put("convId", conversation.id).put("localDbId", body.optString("localDbId"))
                    .put("distinct", conversation.distinct).put("isGroup", false).put("lastUpdate", System.currentTimeMillis())
                    .put("lastMsg", created).put("participants", participants));
            return true;
        }
        if (type == MessageType.CHAT_MESSAGE) {
            Conversation conversation = conversations.get(body.optString("convId"));
            if (conversation == null || !conversation.users.contains(session.userId)) {
                session.send(type, reply.put("r", 1));
                return true;
            }
            int seq;
            String msgId;
            long created = System.currentTimeMillis();
            synchronized (conversation) {
                seq = ++conversation.seq;
                msgId = conversation.id + "-msg-" + seq;
                conversation.messages.add(body);
            }
            session.send(type, reply.put("r", 0).put("convId", conversation.id).put("localDbId", body.optString("localDbId"))
                    .put("msgId", msgId).put("seq", seq).put("created", created));
            JSONObject delivered = new JSONObject().put("from", session.userId).put("convId", conversation.id)
                    .put("msgId", msgId).put("createdTime", created).put("seq", seq).put("type", body.optInt("type"))
                    .put("message", body.optJSONObject("message")).put("convName", conversation.name)
                    .put("displayName", "").put("avatarUrl", "");
            for (SignalServer.Session other : server.sessions) {
                if (other != session && other.userId != null && !other.userId.equals(session.userId)
                        && conversation.users.contains(other.userId)) {
                    other.send(MessageType.CHAT_MESSAGE_FROM_SERVER, delivered);
                }
            }
            return true;
        }
        return false;
    }
}
