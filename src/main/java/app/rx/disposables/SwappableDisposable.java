package app.rx.disposables;

import java.util.concurrent.atomic.AtomicReference;

/**
 * replace never overwrites K7.b.DISPOSED. Passing null clears the held item and returns true.
 */
public final class SwappableDisposable extends AtomicReference<H7.b> implements H7.b {
    // Swaps in the new item and disposes the previous one; once disposed, the new item is disposed instead.
    public boolean replace(H7.b item) {
        H7.b disposable;
        do {
            disposable = get();
            if (disposable == K7.b.DISPOSED) {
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
        K7.b.d(this);
    }

    @Override
    public boolean i() {
        return K7.b.f(get());
    }
}
