package M7;

/**
 * Adds one boolean method, g, to the inherited F7.g_2 contract for T.
 */
public interface a_2<T> extends io.reactivex.FlowableSubscriber<T> {

    boolean g(T item);
}
