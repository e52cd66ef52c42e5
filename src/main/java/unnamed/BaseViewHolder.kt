package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row whose content view, the part that moves when the row is swiped, may be a layer
 * inside the row rather than the whole row.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    open fun getRootView(): View = itemView
}
