/*
 * Tests one value and answers true or false.
 */
package app.function;

public interface Predicate<T> {
    boolean test(T t);
}
