/*
 * Holds a list row that displays a total result count.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.jumiafood.android.R

class ResultsCountViewHolder(
    itemView: View,
    val translationUtils: StringResolver,
) : RecyclerView.ViewHolder(itemView) {
    val resultsCount = itemView.findViewById<FoodPandaTextView>(R.id.results_count)

    /**
     * Inserts totalCount into the NEXTGEN_RESULTS_PLACEHOLDER string with String.format, then
     * passes the result through translationUtils.resolve with a null second argument.
     */
    fun bindCount(totalCount: Int) {
        resultsCount.text = translationUtils.resolve(
            itemView.context,
            null,
            String.format(
                itemView.context.getString(R.string.NEXTGEN_RESULTS_PLACEHOLDER),
                totalCount,
            ),
        )
    }
}
