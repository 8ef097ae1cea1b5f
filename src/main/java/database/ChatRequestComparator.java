package database;

import com.milatro.messaging.ChatRequest;

import java.util.Comparator;

/**
 * Sorts chat requests by last update, newest first.
 */
public class ChatRequestComparator implements Comparator<ChatRequest> {

    @Override
    public int compare(ChatRequest r1, ChatRequest r2) {
        return Long.compare(r2.getUpdatedAt(), r1.getUpdatedAt());
    }
}
