package M7;

/**
 * Adds one boolean method, g, to the inherited FlowableSubscriber contract for T.
 */
public interface a_2<T> extends io.reactivex.FlowableSubscriber<T> {

    boolean g(T item);
}
