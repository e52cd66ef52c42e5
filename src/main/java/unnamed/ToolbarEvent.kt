package unnamed

import com.global.foodpanda.android.mvvm.data.models.ToolbarItem

/**
 * Asks the hosting activity to show [item] in its toolbar.
 */
class ToolbarEvent(val item: ToolbarItem)
