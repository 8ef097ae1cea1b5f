package M7;

/**
 * Joins QueueFuseable with Disposable and declares no members of its own.
 */
public interface QueueDisposable<T> extends QueueFuseable<T>, io.reactivex.disposables.Disposable {
}
