package stubs;

import app.transport.MessageType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stands in for the Milatro signalling server (v1.milatro.com:9879): a plain TCP server on
 * 127.0.0.1 speaking the SDK's frames ("ST", int length, short service id, JSON). AUTHEN is
 * answered from the access token it carries (a JWT whose payload names userId and projectId);
 * PING is sent by ping() and the clients' answers are counted; a packet naming "toUser" is
 * delivered to that user's sessions as the matching *_FROM_SERVER packet with "fromUser" added,
 * and its sender gets r 0 when some session took it, 1 otherwise. A push token registration is
 * kept for the user (r 0, or 1 without a token) and dropped again by its unregistration.
 * One-to-one calls are routed by CallSignals, conversations and their messages by ChatSignals.
 */
public final class SignalServer implements AutoCloseable {
    private final ServerSocket server;
    public final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** Every AUTHEN body received, in order. */
    public final List<JSONObject> authens = new CopyOnWriteArrayList<>();
    /** Registered push tokens by user id. */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    private int connections;
    /** The one-to-one calls between signed-in users. */
    public final CallSignals calls = new CallSignals(this);
    /** The conversations and their messages. */
    public final ChatSignals chats = new ChatSignals(this);

    public final class Session {
        final Socket socket;
        final OutputStream out;
        public String userId;
        public volatile int pongs;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(MessageType type, JSONObject body) throws IOException {
            byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
            DataOutputStream frame = new DataOutputStream(out);
            frame.write("ST".getBytes(StandardCharsets.US_ASCII));
            frame.writeInt(data.length);
            frame.writeShort(type.id);
            frame.write(data);
            frame.flush();
        }
    }

    public SignalServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Session session = new Session(server.accept());
                    sessions.add(session);
                    new Thread(() -> read(session), "signal-session").start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "signal-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void read(Session session) {
        try {
            DataInputStream in = new DataInputStream(session.socket.getInputStream());
            while (true) {
                byte[] signature = new byte[2];
                in.readFully(signature);
                byte[] data = new byte[in.readInt()];
                MessageType type = MessageType.BY_ID.get((int) in.readShort());
                in.readFully(data);
                JSONObject body = data.length > 0 ? new JSONObject(new String(data, StandardCharsets.UTF_8)) : new JSONObject();
                if (type != null) {
                    handle(session, type, body);
                }
            }
        } catch (Exception ended) {
            sessions.remove(session);
            try {
                session.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Session session, MessageType type, JSONObject body) throws Exception {
        if (calls.handle(session, type, body) || chats.handle(session, type, body)) {
            return;
        }
        JSONObject reply = new JSONObject().put("requestId", body.optInt("requestId"));
        if (type == MessageType.AUTHEN) {
            authens.add(body);
            String token = body.optString("accesstoken", "");
            if (token.isEmpty()) {
                session.send(type, reply.put("r", 1));
                return;
            }
            JSONObject claims;
            try {
                claims = new JSONObject(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8));
            } catch (Exception undecodable) {
                session.send(type, reply.put("r", 2));
                return;
            }
            session.userId = claims.getString("userId");
            synchronized (this) {
                reply.put("connectionId", ++connections);
            }
            session.send(type, reply.put("r", 0).put("userId", session.userId).put("projectId", claims.optInt("projectId")));
        } else if (type == MessageType.PING) {
            session.pongs++;
        } else if (type == MessageType.PUSH_DEVICE_TOKEN_REGISTER) {
            String token = body.optString("deviceToken", "");
            if (!token.isEmpty()) {
                pushTokens.put(session.userId, token);
            }
            session.send(type, reply.put("r", token.isEmpty() ? 1 : 0));
        } else if (type == MessageType.PUSH_DEVICE_TOKEN_UNREGISTER) {
            boolean removed = pushTokens.remove(body.optString("userId"), body.optString("deviceToken"));
            session.send(type, reply.put("r", removed ? 0 : 1));
        } else if (body.has("toUser")) {
            MessageType delivered = MessageType.valueOf(type.name() + "_FROM_SERVER");
            JSONObject forward = new JSONObject(body.toString()).put("fromUser", session.userId);
            forward.remove("requestId");
            int r = 1;
            for (Iterator<Session> it = sessions.iterator(); it.hasNext(); ) {
                Session other = it.next();
                if (body.getString("toUser").equals(other.userId)) {
                    other.send(delivered, forward);
                    r = 0;
                }
            }
            session.send(type, reply.put("r", r));
        }
    }

    /** Sends PING to every session. */
    public void ping() throws IOException {
        for (Session session : sessions) {
            session.send(MessageType.PING, new JSONObject());
        }
    }

    /** Drops every open connection, as a network loss would. */
    public void dropAll() throws IOException {
        for (Session session : sessions) {
            session.socket.close();
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        dropAll();
    }
}
