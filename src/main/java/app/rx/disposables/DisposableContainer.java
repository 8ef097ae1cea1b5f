/*
 * Declares adding, removing and deleting Disposable items in a container.
 */
package app.rx.disposables;

import io.reactivex.disposables.Disposable;

public interface DisposableContainer {
    boolean add(Disposable f);

    boolean remove(Disposable f);

    boolean delete(Disposable f);
}
