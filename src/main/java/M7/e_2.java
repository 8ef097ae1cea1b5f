package M7;

/**
 * Joins f_2 with Disposable and declares no members of its own.
 */
public interface e_2<T> extends f_2<T>, io.reactivex.disposables.Disposable {
}
