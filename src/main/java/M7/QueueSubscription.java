package M7;

/**
 * Joins QueueFuseable with Subscription and declares no members of its own.
 */
public interface QueueSubscription<T> extends QueueFuseable<T>, org.reactivestreams.Subscription {
}
