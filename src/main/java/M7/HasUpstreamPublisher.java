package M7;

/**
 * Contract with a single method, source, returning a Flowable of T.
 */
public interface HasUpstreamPublisher<T> {

    io.reactivex.Flowable<T> source();
}
