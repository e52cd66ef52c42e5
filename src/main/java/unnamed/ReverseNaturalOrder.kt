/*
 * Comparator ordering comparables descending by swapping arguments; reversing it returns
 * NaturalOrder.
 */
package unnamed

internal object ReverseNaturalOrder : Comparator<Comparable<Any>> {

    public override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    public override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder as Comparator<Comparable<Any>>
}
