package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Item touch callback for lists whose rows are removed by a swipe: moves are refused, and each
 * swipe is handed to [listener] with the row's position.
 */
class SwipeCallback(dragDirs: Int, swipeDirs: Int, private val listener: Listener) :
    ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener.onItemSwiped(viewHolder, direction, viewHolder.adapterPosition)
    }

    interface Listener {
        fun onItemSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int, position: Int)
    }
}
