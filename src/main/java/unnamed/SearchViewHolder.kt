package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.jumiafood.android.R

/**
 * The search field at the top of the home feed; a tap opens the search tab.
 */
class SearchViewHolder(itemView: View, private val onClickListener: () -> Unit) : RecyclerView.ViewHolder(itemView) {
    private val searchText: FoodPandaTextView = itemView.findViewById(R.id.home_search_text_view)

    fun bind() {
        searchText.text = StringResolver.translate(itemView.context, R.string.NEXTGEN_SEARCH_PLACEHOLDER)
        itemView.setOnClickListener { onClickListener() }
        searchText.setOnClickListener { onClickListener() }
    }
}
