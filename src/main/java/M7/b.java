package M7;

/**
 * Contract with a single method, d, returning an F7.d_2 of T.
 */
public interface b<T> {

    io.reactivex.Flowable<T> d();
}
