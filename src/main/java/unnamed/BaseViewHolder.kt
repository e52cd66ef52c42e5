package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row that names the view holding its content (the part a swipe moves).
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun getContainerView(): View = itemView
}
