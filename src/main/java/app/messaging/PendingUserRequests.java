package app.messaging;

import app.transport.Packet;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Packets waiting for a user's info to arrive, by user id.
 */
public class PendingUserRequests {
    public static final Map<String, Queue<Packet>> queues = new ConcurrentHashMap<>();
}
