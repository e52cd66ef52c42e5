/*
 * A base for items with an optional sort key, where one item comes before another only if both
 * have keys and its key is smaller in size.
 */
package unnamed

abstract class Sortable {
	
	abstract val sortKey: SortKey<*>?
	
	fun isOrderedBefore(that: Sortable): Boolean {
		val thisSortKey = sortKey ?: return false
		val thatSortKey = that.sortKey ?: return false
		
		return (thisSortKey.size < thatSortKey.size)
	}
	
	abstract fun applyTo(affected: Any?): Any?
	
	override fun toString() = "${this.classSimpleName()}@${this.hexAddress()}"
}
