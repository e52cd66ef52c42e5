package unnamed

/**
 * Told when the [item] at [position] of a list is tapped.
 */
interface OnItemClickListener<T> {
    fun onListItemClickListener(position: Int, item: T)
}
