/*
 * Collects Disposables so they can be disposed together, and disposes any that arrive after the
 * container itself is disposed. A volatile flag gives lock-free early exits, rechecked under the
 * instance lock before the lazily created list is touched. dispose detaches the list under the
 * lock and disposes its items afterwards.
 */
package app.rx.disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.CompositeException;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Guarded by this; null before the first add and after dispose.
     */
    List<Disposable> disposables;
    volatile boolean disposed;

    @Override
    public boolean add(Disposable f) {
        // When already disposed, the incoming item is disposed at once and false is returned, so
        // nothing added late stays alive.
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    List<Disposable> list = this.disposables;
                    if (list == null) {
                        list = new LinkedList<>();
                        this.disposables = list;
                    }
                    list.add(f);
                    return true;
                }
            }
        }
        f.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable f) {
        Objects.requireNonNull(f, "Disposable item is null");
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            if (this.disposed) {
                return false;
            }
            List<Disposable> list = this.disposables;
            // Only detaches the item; it is not disposed.
            if (list != null && list.remove(f)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean delete(Disposable f) {
        // Disposes f only when it was actually held.
        if (!remove(f)) {
            return false;
        }
        f.dispose();
        return true;
    }

    @Override
    public void dispose() {
        if (this.disposed) {
            return;
        }
        List<Disposable> list;
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            this.disposed = true;
            list = this.disposables;
            // With the list nulled under the lock, a later add or remove sees disposed and never
            // touches it.
            this.disposables = null;
        }
        if (list == null) {
            return;
        }

        // Disposes every item outside the lock, then rethrows the collected failures.
        List<Throwable> errors = null;
        for (Disposable disposable : list) {
            try {
                disposable.dispose();
            } catch (Throwable throwable) {
                // Fatal errors are rethrown at once, skipping the remaining items.
                Exceptions.throwIfFatal(throwable);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(throwable);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                // A single failure is rethrown alone; two or more become one CompositeException.
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public boolean isDisposed() {
        return this.disposed;
    }
}
