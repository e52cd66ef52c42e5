package unnamed

import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the scroll positions of the horizontal sliders inside a list, by slider key, so a slider
 * that is rebound or recreated comes back where the customer left it, also across a recreated
 * fragment.
 */
class ScrollStateHolder(savedInstanceState: Bundle?) {

    private val scrollStates = HashMap<String, Parcelable>()

    init {
        savedInstanceState?.getBundle(STATE_KEY)?.let { bundle ->
            for (key in bundle.keySet()) {
                bundle.getParcelable<Parcelable>(key)?.let { scrollStates[key] = it }
            }
        }
    }

    fun saveScrollState(recyclerView: RecyclerView, key: String) {
        recyclerView.layoutManager?.onSaveInstanceState()?.let { scrollStates[key] = it }
    }

    fun restoreScrollState(recyclerView: RecyclerView, key: String) {
        val state = scrollStates[key] ?: return
        recyclerView.layoutManager?.onRestoreInstanceState(state)
    }

    fun saveState(outState: Bundle) {
        val bundle = Bundle()
        for ((key, state) in scrollStates) bundle.putParcelable(key, state)
        outState.putBundle(STATE_KEY, bundle)
    }

    companion object {
        private const val STATE_KEY = "slider_scroll_states"
    }
}
