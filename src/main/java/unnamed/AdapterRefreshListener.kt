package unnamed

import android.view.View

/**
 * A products screen that its adapter tells about product taps and about data to reload.
 */
interface AdapterRefreshListener {
    fun onAdapterRefresh()

    fun onProductClick(position: Int, view: View?)
}
