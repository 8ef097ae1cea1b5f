/*
 * Orders messages by server creation time, ascending, and uses the local creation time whenever
 * getCreatedAt() is 0.
 */
package app.handlers;

import com.milatro.messaging.Message;

import java.util.Comparator;

public class MessageCreatedComparator implements Comparator {
    @Override
    public int compare(Object o, Object o1) {
        long first = ((Message) o).getCreatedAt();
        // For example, a message with createdAt 0 and localCreatedAt 5 sorts before one with
        // createdAt 10.
        if (first == 0) {
            first = ((Message) o).getLocalCreatedAt();
        }
        long second = ((Message) o1).getCreatedAt();
        if (second == 0) {
            second = ((Message) o1).getLocalCreatedAt();
        }
        return Long.compare(first, second);
    }
}
