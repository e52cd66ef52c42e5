/*
 * A stateless singleton sequence with no elements, whose take returns this same object for any n.
 */
package unnamed

internal object EmptyList : ElementSequence<Nothing>, SliceableSequence<Nothing> {
    override fun take(n: Int): EmptyList = EmptyList

    override fun iterator(): Iterator<Nothing> = EmptyIterator
}
