package M7;

import io.reactivex.Observable;

/**
 * Contract with a single method, a, returning an Observable of T.
 */
public interface d_2<T> {

    Observable<T> a();
}
