package unnamed

/**
 * Told when a menu of a vendor is chosen.
 */
interface MenuClickListener {
    fun onMenuSelected(position: Int, k: Int)
}
