package M7;

/**
 * Joins f_2 with Subscription and declares no members of its own.
 */
public interface g_2<T> extends f_2<T>, org.reactivestreams.Subscription {
}
