package unnamed

/**
 * Told when an item of a list is tapped.
 */
fun interface ItemClickListener2<T> {
    fun onItemClick(item: T)
}
