/*
 * Generic marker interface with two type parameters and no methods.
 */
package generic;

public interface Mapping<T, V> {

}
