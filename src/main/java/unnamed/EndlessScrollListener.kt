package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the list is scrolled down to its last row, while fewer than
 * [availableCount] items are shown and no page is loading. [onLoadMore] gets the number of items
 * shown, which is the next offset.
 */
abstract class EndlessScrollListener(private val availableCount: Int, private var itemCount: Int) :
    RecyclerView.OnScrollListener() {

    private var loading = false

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setItemCount(itemCount: Int) {
        this.itemCount = itemCount
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || loading || itemCount >= availableCount) return
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            loading = true
            onLoadMore(itemCount)
        }
    }

    abstract fun onLoadMore(offset: Int)
}
