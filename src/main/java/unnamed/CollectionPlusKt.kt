package unnamed

/**
 * Returns this iterable as a collection to be checked against [source]: sets are returned as they are,
 * other iterables may be converted depending on [ContainsOptimization.enabled].
 */
public fun <T> Iterable<T>.plus(source: Iterable<T>): Collection<T> {
    if (this is Set<T>) return this
    val result = when (this) {
        is Collection -> if (source is Collection && source.size < 2) this else this.isLargeArrayList().let {
            if (it) {
                this.toHashSet()
            } else {
                this
            }
        }

        else -> if (ContainsOptimization.enabled) this.toHashSet() else this.toList()
    }

    return result
}

/**
 * True only with the optimization enabled and for an ArrayList of at least three elements. An
 * ArrayList of 3 becomes a HashSet, while one of 2 is kept as is.
 */
fun <T> Collection<T>.isLargeArrayList(): Boolean =
    ContainsOptimization.enabled && this.size > 2 && this is ArrayList<T>
