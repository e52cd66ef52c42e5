package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [onLoadMore] once the list is scrolled down to its last row, then waits for [reset]
 * (called when the next page has arrived) before calling it again.
 */
class ScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val onLoadMore: () -> Unit
) : RecyclerView.OnScrollListener() {

    private var requested = false

    fun reset() {
        requested = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || requested) return
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            requested = true
            onLoadMore()
        }
    }
}
