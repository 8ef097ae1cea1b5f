package M7;

import io.reactivex.Observable;

/**
 * Contract with a single method, source, returning an Observable of T.
 */
public interface HasUpstreamObservableSource<T> {

    Observable<T> source();
}
