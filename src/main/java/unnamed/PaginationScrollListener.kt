/*
 * Watches downward scrolls of a RecyclerView and asks the callback for the next page once the
 * list's end is on screen. The callback supplies the loading and last-page flags, so it owns the
 * paging state; this listener only samples layout counts on each scroll.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Listener for scrolling a recyclerview list. Takes a callback to trigger a load of the next page.
 */
class PaginationScrollListener(private val callback: PaginationCallback) : RecyclerView.OnScrollListener() {

    private val visibleThreshold = 0
    private var firstVisibleItem: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0) { // down
            if (!callback.isLoading()) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                visibleItemCount = layoutManager.childCount
                totalItemCount = layoutManager.itemCount
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                if (!callback.isLastPage()) {
                    // With a threshold of zero, a load fires once the last item is on screen: 20
                    // items, 5 shown and first visible 15 gives 15 <= 15.
                    if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                        callback.loadNextPage()
                    }
                }
            }
        }
    }

    interface PaginationCallback {
        fun loadNextPage()
        fun isLoading(): Boolean
        fun isLastPage(): Boolean
    }
}
