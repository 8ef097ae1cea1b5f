package M7;

/**
 * Redeclares poll from SimpleQueue with the same signature and result type.
 */
public interface SimplePlainQueue<T> extends SimpleQueue<T> {

    @Override
    T poll();
}
