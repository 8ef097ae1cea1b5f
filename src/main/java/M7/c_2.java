package M7;

/**
 * Contract with a single method, b, returning a Maybe of T.
 */
public interface c_2<T> {

    io.reactivex.Maybe<T> b();
}
