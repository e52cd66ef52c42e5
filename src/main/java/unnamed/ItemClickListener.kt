/*
 * Callback contract receiving a clicked item and its position.
 */
package unnamed

interface ItemClickListener<in T> {
	fun onItemClick(position: Int, item: T)
}
