package unnamed

import android.view.View

/**
 * Told when the row at [position] of a list is tapped.
 */
interface OnProductClickListener {
    fun onProductClick(position: Int, view: View?)
}
