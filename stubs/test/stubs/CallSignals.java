package stubs;

import app.transport.MessageType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The one-to-one calls of the signalling stand-in (SignalServer): CALL_START to a signed-in user
 * opens a call (the caller gets its callId, the callee CALL_START_FROM_SERVER with the caller's
 * custom data); the parties' CALL_STATE, CALL_SDP_CANDIDATE, CALL_INFO and CALL_STOP go to the other
 * party as the *_FROM_SERVER packet, naming the sender's device (its user id). A stop or a refusal
 * ends the call. A call to a user with no session is refused (r 404).
 */
public final class CallSignals {
    private final SignalServer server;
    private final Map<String, SignalServer.Session[]> calls = new ConcurrentHashMap<>();
    private final AtomicInteger next = new AtomicInteger();
    /** The codes every call went through, by callId, in order (for a test to read). */
    public final Map<String, StringBuilder> log = new ConcurrentHashMap<>();

    CallSignals(SignalServer server) {
        this.server = server;
    }

    boolean handle(SignalServer.Session session, MessageType type, JSONObject body) throws Exception {
        JSONObject reply = new JSONObject().put("requestId", body.optInt("requestId"));
        if (type == MessageType.CALL_START) {
            SignalServer.Session callee = null;
            for (SignalServer.Session other : server.sessions) {
                if (body.optString("toNumber").equals(other.userId)) {
                    callee = other;
                }
            }
            if (callee == null) {
                session.send(type, reply.put("r", 404));
                return true;
            }
            String callId = "call-" + next.incrementAndGet();
            calls.put(callId, new SignalServer.Session[]{session, callee});
            log.put(callId, new StringBuilder("start"));
            session.send(type, reply.put("r", 0).put("callId", callId).put("toType", "internal")
                    .put("iceServers", new JSONArray()));
            callee.send(MessageType.CALL_START_FROM_SERVER, new JSONObject().put("callId", callId)
                    .put("fromNumber", body.optString("fromNumber")).put("toNumber", body.optString("toNumber"))
                    .put("fromInternal", true).put("video", body.optBoolean("video"))
                    .put("customDataFromYourServer", body.optString("custom", "")).put("iceServers", new JSONArray()));
            return true;
        }
        if (type != MessageType.CALL_STATE && type != MessageType.CALL_SDP_CANDIDATE
                && type != MessageType.CALL_INFO && type != MessageType.CALL_STOP) {
            return false;
        }
        String callId = body.optString("callId");
        SignalServer.Session[] parties = calls.get(callId);
        SignalServer.Session other = parties == null ? null : parties[0] == session ? parties[1] : parties[0];
        session.send(type, reply.put("r", other != null ? 0 : 1).put("callId", callId));
        if (other == null) {
            return true;
        }
        JSONObject forward = new JSONObject(body.toString()).put("deviceId", session.userId);
        forward.remove("requestId");
        other.send(MessageType.valueOf(type.name() + "_FROM_SERVER"), forward);
        int code = body.optInt("code");
        if (type == MessageType.CALL_STATE) {
            log.get(callId).append(' ').append(code);
        }
        if (type == MessageType.CALL_STOP || code == 486 || code == 603) {
            log.get(callId).append(type == MessageType.CALL_STOP ? " stop" : "");
            calls.remove(callId);
        }
        return true;
    }
}
