/*
 * Shows one row for each saved query string and sends taps to a SuggestionListener by row index.
 * The adapter adds no other rows, so that index is also the query's index in history.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.jumiafood.android.R

/**
 * The saved search queries offered as suggestions; a query can be picked or removed.
 */
class SearchHistoryAdapter(
    private val context: Context?,
    private val history: List<String>,
    private val listener: SuggestionListener
) : RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder>() {

    override fun getItemCount(): Int = history.size

    /**
     * The context is nullable, so the parent's context is used when none was given.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder =
        HistoryViewHolder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_search_history, parent, false))

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.query.text = history[position]
        // The position is read when the tap happens, not captured at bind time, so it stays right
        // after rows shift. It can be RecyclerView.NO_POSITION (-1) if the row has already left
        // the adapter.
        holder.itemView.setOnClickListener { listener.onSuggestionSelected(holder.bindingAdapterPosition) }
        holder.remove.setOnClickListener { listener.onHistoryItemRemoved(holder.bindingAdapterPosition) }
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val query: FoodPandaTextView = itemView.findViewById(R.id.search_history_query)
        val remove: ImageView = itemView.findViewById(R.id.search_history_remove)
    }
}
