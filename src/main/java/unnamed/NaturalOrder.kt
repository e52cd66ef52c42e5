/*
 * Comparator that delegates to the first argument's compareTo; reversed returns the
 * ReverseNaturalOrder object.
 */
package unnamed

import java.util.Comparator

object NaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)

    override fun reversed(): Comparator<Comparable<Any?>> = ReverseNaturalOrder as Comparator<Comparable<Any?>>
}
