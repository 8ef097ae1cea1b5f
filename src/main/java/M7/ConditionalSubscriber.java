package M7;

/**
 * Adds one boolean method, tryOnNext, to the inherited FlowableSubscriber contract for T.
 */
public interface ConditionalSubscriber<T> extends io.reactivex.FlowableSubscriber<T> {

    boolean tryOnNext(T item);
}
