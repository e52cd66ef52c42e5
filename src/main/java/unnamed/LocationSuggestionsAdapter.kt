/*
 * Lists place autocomplete predictions as rows with a primary line and an optional secondary line,
 * and reports the tapped prediction to the observer. Callers replace the whole list through
 * updateItems, which stores the query alongside it and redraws every row. The query is only stored
 * here; nothing in this adapter reads it.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.jumiafood.android.R

class LocationSuggestionsAdapter(
        private val context: Context,
        private val observer: Observer<AutocompletePrediction>
) : RecyclerView.Adapter<LocationSuggestionsAdapter.SuggestionViewHolder>() {
    var query = ""
    var predictions: List<AutocompletePrediction>? = null

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        // Rows are requested only while getItemCount is above zero, and it returns 0 when
        // predictions is null.
        val prediction = predictions?.get(position)

        // A null match style applies no highlighting to the matched part of the text.
        val spannableTitle = prediction?.getPrimaryText(null).toString()
        holder.primaryText.text = spannableTitle

        val secondaryText = prediction?.getSecondaryText(null)
        // Both branches set visibility, so a recycled row that hid this line for an earlier item
        // shows it again when the new item has text.
        if (secondaryText?.isNotEmpty() == true) {
            holder.secondaryText.text = secondaryText
            holder.secondaryText.visibility = View.VISIBLE
        } else {
            holder.secondaryText.visibility = View.GONE
        }

        holder.container.setOnClickListener { prediction?.let(observer::onChanged) }
    }

    fun updateItems(query: String, items: List<AutocompletePrediction>) {
        this.query = query
        this.predictions = items
        // Rebinds every row, because the new list may differ from the old one at any position.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        return SuggestionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_maps_location_selection, parent, false))
    }

    override fun getItemCount(): Int {
        return predictions?.size ?: 0
    }

    class SuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container = itemView.findViewById(R.id.item_container) as ConstraintLayout
        val primaryText = itemView.findViewById(R.id.tv_primary_text) as FoodPandaTextView
        val secondaryText = itemView.findViewById(R.id.tv_secondary_text) as FoodPandaTextView
        val divider = itemView.findViewById(R.id.divider) as View
    }
}
