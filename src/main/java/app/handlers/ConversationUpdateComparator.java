/*
 * Orders Conversation objects by getUpdateAt, newest first, by swapping the arguments to
 * Long.compare: 2000 sorts before 1000.
 */
package app.handlers;

import com.milatro.messaging.Conversation;

import java.util.Comparator;

/**
 * Comparator to sort the conversation update descending
 */
public class ConversationUpdateComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        Conversation conv1 = (Conversation) o1;
        Conversation conv2 = (Conversation) o2;
        return Long.compare(conv2.getUpdateAt(), conv1.getUpdateAt());
    }
}
