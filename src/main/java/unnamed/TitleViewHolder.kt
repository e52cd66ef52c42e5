package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.jumiafood.android.R

/**
 * The heading above the vendor rows of the vendor list.
 */
class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: FoodPandaTextView = itemView.findViewById(R.id.vendors_title)

    fun bind() {
        title.text = StringResolver.translate(itemView.context, R.string.NEXTGEN_ALL_RESTAURANTS)
    }
}
