package M7;

/**
 * Contract with a single method, b, returning an F7.h_2 of T.
 */
public interface c_2<T> {

    io.reactivex.Maybe<T> b();
}
