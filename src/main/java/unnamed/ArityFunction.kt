/*
 * Extends Invokable with an integer arity property that implementers must supply.
 */
package unnamed

interface ArityFunction<out R> : Invokable<R> {
    val arity: Int
}
