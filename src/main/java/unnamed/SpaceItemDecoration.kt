/*
 * Gives every row the same four margins, given in dp and turned into pixels for the current
 * screen.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space in dp around each row of a list.
 */
class SpaceItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Pixels are dp times density, truncated; for example, 8 dp at density 2.75 gives 22 px,
        // and 3 dp at 1.5 gives 4 px.
        val density = view.resources.displayMetrics.density
        outRect.set((left * density).toInt(), (top * density).toInt(), (right * density).toInt(), (bottom * density).toInt())
    }
}
