package unnamed

object CollectionHelper {
    /** The first element, or null for an empty list. */
    @JvmStatic
    fun <T> firstOrNull(list: List<T>): T? = if (list.isEmpty()) null else list[0]
}
