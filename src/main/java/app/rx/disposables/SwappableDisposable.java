package app.rx.disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * replace never overwrites DisposableHelper.DISPOSED. Passing null clears the held item and returns true.
 */
public final class SwappableDisposable extends AtomicReference<Disposable> implements Disposable {
    // Swaps in the new item and disposes the previous one; once disposed, the new item is disposed instead.
    public boolean replace(Disposable item) {
        Disposable disposable;
        do {
            disposable = get();
            if (disposable == DisposableHelper.DISPOSED) {
                if (item != null) {
                    item.dispose();
                    return false;
                }
                return false;
            }
        } while (!compareAndSet(disposable, item));
        if (disposable != null) {
            disposable.dispose();
        }
        return true;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }
}
