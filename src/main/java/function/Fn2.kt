/*
 * Functional interface for two-argument calls; a lambda converts to it directly.
 */
package function

public fun interface Fn2<in P1, in P2, out R> : Function<R> {

	public operator fun invoke(p1: P1, p2: P2): R
}
