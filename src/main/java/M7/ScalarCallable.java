package M7;

import java.util.concurrent.Callable;

/**
 * A callable task that returns a result.
 *
 * @param <T> The result type.
 */
public interface ScalarCallable<T> extends Callable<T> {
    /**
     * Executes the task and returns the result.
     *
     * @return The computed result.
     */
    @Override
    T call();
}
