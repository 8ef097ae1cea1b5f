package app.messaging;

import com.milatro.listener.StatusListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide SDK state: the request-id counter and its lock, the status listeners waiting on
 * request ids, and the locks the connection code holds.
 */
public class ListenerRegistry {
    public static final Object lock = new Object();
    public static final Object requestLock = new Object();
    public static final Object stateLock = new Object();
    public static int requestCounter = 0;
    /** Callers may register a null listener, so the map takes null values. */
    public static final Map<Integer, StatusListener> statusListeners = Collections.synchronizedMap(new HashMap<>());
    /** Conversations waiting for the server's answer to an update, by request id. */
    public static final Map<Integer, Object> pendingConversations = Collections.synchronizedMap(new HashMap<>());
    /** Longest silence, in milliseconds, the server is expected to leave between pings. */
    public static long keepAliveTimeout = 60 * 1000;
}
