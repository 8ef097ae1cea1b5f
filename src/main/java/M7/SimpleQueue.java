/*
 * Minimal queue contract: offer adds, poll removes, clear and isEmpty inspect.
 */
package M7;

public interface SimpleQueue<T> {

    void clear();

    boolean isEmpty();

    boolean offer(T value);

    T poll();
}
