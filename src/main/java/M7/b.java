package M7;

/**
 * Contract with a single method, d, returning a Flowable of T.
 */
public interface b<T> {

    io.reactivex.Flowable<T> d();
}
