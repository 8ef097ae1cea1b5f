package app.rx.disposables;

/**
 * Always empty: poll yields null and offer throws.
 */
public enum EmptyDisposable implements M7.QueueDisposable<Object> {
    INSTANCE,
    NEVER;

    // Only INSTANCE reports itself as disposed.
    @Override
    public boolean isDisposed() {
        return this == INSTANCE;
    }

    @Override
    public boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void clear() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    // Grants only mode bit 2 of the requested modes.
    @Override
    public int requestFusion(final int i) {
        // For example, a request of 3 yields 2 and a request of 1 yields 0.
        return i & 2;
    }

    @Override
    public Object poll() {
        return null;
    }
}
