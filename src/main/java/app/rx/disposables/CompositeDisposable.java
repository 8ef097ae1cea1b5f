package app.rx.disposables;

import P2.F_2;

import U7.g_2;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Items keep insertion order. The same item may be held twice, and remove takes out one copy.
 */
public final class CompositeDisposable implements H7.b, DisposableContainer {
    List<H7.b> disposables;
    volatile boolean disposed;

    @Override
    public boolean add(H7.b f) {
        // The unlocked check lets calls after disposal skip the lock. The second check, under the
        // lock, catches a dispose that ran in between.
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    List<H7.b> list = this.disposables;
                    if (list == null) {
                        list = new LinkedList<>();
                        this.disposables = list;
                    }
                    list.add(f);
                    return true;
                }
            }
        }
        // Reached only once disposed, so an item added too late is disposed at once rather than
        // left live.
        f.dispose();
        return false;
    }

    @Override
    public boolean remove(H7.b f) {
        Objects.requireNonNull(f, "Disposable item is null");
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            if (this.disposed) {
                return false;
            }
            List<H7.b> list = this.disposables;
            if (list != null && list.remove(f)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean delete(H7.b f) {
        if (!remove(f)) {
            return false;
        }
        ((g_2) f).dispose();
        return true;
    }

    @Override
    public void dispose() {
        if (this.disposed) {
            return;
        }
        List<H7.b> list;
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            // The flag and the list change together under the lock, so any later add disposes its
            // own item.
            this.disposed = true;
            list = this.disposables;
            this.disposables = null;
        }
        if (list == null) {
            return;
        }

        // Disposes every item outside the lock, then rethrows the collected failures.
        List<Throwable> errors = null;
        // A throwing item does not stop the loop; every remaining item is still disposed.
        for (H7.b disposable : list) {
            try {
                disposable.dispose();
            } catch (Throwable throwable) {
                F_2.r(throwable);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(throwable);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw X7.e_2.d(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public boolean i() {
        return this.disposed;
    }
}
