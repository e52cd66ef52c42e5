/*
 * A RecyclerView holder for an item view, adding no fields or behavior.
 */
package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

}
