package M7;

/**
 * Contract with a single method, source, returning a Maybe of T.
 */
public interface HasUpstreamMaybeSource<T> {

    io.reactivex.Maybe<T> source();
}
