package app.rx.disposables;

/**
 * In CompositeDisposable, delete also disposes the item it removes.
 */
public interface DisposableContainer {
    boolean add(H7.b f);

    boolean remove(H7.b f);

    boolean delete(H7.b f);
}
