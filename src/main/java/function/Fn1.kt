/*
 * Functional interface taking one argument; being a fun interface, it lets a lambda convert to it
 * directly.
 */
package function

public fun interface Fn1<in P1, out R> : Function<R> {

	public operator fun invoke(p1: P1): R
}
