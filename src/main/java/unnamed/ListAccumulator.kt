/*
 * Builds a value that is null, a single element, or an ArrayList of elements.
 */
package unnamed

import java.util.ArrayList

class ListAccumulator<E> {

    companion object {
        @JvmStatic
        fun append(host: Any?, element: Any?): Any? {
            // Example: append(null, a) gives a, append(a, b) gives [a, b], and append([a, b], c)
            // adds c to that same list and returns it.
            return when (host) {
                null -> wrap(element)
                is ArrayList<*> -> {
                    (host as ArrayList<Any?>).add(element)
                    wrap(host)
                }
                else -> {
                    wrap(arrayListOf(host, element))
                }
            }
        }

        @JvmStatic
        fun wrap(holder: Any? = null): Any? = holder
    }
}
