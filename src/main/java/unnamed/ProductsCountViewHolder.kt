/*
 * Shows how many dishes a search found, as one line above the result rows, by filling the count
 * into a translated format text.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.jumiafood.android.R

/**
 * The number of dishes a search found, above the dish rows.
 */
class ProductsCountViewHolder(itemView: View, private val translationUtils: StringResolver) : RecyclerView.ViewHolder(itemView) {
    private val count: FoodPandaTextView = itemView.findViewById(R.id.result_count)

    fun bind(productsCount: Int) {
        // The resolved translation is used as the format pattern, so the count appears where that
        // text puts its number specifier.
        count.text = String.format(
            translationUtils.resolve(itemView.context, null, itemView.context.getString(R.string.NEXTGEN_RESULTS_PLACEHOLDER)),
            productsCount
        )
    }
}
