/*
 * Holds the results-count text view of one list row and fills it from a translated, formatted
 * string resource.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.jumiafood.android.R

class ResultsCountViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val resultsCountView: FoodPandaTextView = itemView.findViewById(R.id.results_count_text_view)

    fun setResultsCount(count: Int) {
        // The translated text is a format pattern filled with count, and if translate returns null
        // the view's text becomes null.
        resultsCountView.text = StringResolver.getInstance().translate(itemView.context, null,
            itemView.context.getString(R.string.NEXTGEN_RESULTS_FOUND))?.format(count)
    }
}
