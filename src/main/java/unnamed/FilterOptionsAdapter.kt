/*
 * Shows each entry of sortList as a checkbox row whose label is that string resource run through
 * StringResolver. The row whose index equals FilterManager's currentSort is checked and locked.
 * Any later toggle is reported through onFilterCheckedChangeListener with the row's index and new
 * checked state.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.jumiafood.android.R

class FilterOptionsAdapter(
    private val sortList: List<Int>,
    private val onFilterCheckedChangeListener: (Int, Boolean) -> Unit
) : RecyclerView.Adapter<FilterOptionsAdapter.FilterOptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterOptionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return FilterOptionViewHolder(inflater.inflate(R.layout.filters_option_layout, parent, false))
    }

    override fun onBindViewHolder(holder: FilterOptionViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = sortList.size

    inner class FilterOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder on first use and reused each time a recycled holder is bound.
         */
        val checkBox by lazy {
            itemView.findViewById<CheckBox>(R.id.sort_filter_checkbox)
        }

        fun bind(position: Int) {
            val option = sortList[position]
            checkBox.text = StringResolver.getInstance().translate(itemView.context,
                null, itemView.context.getString(option))
            checkBox.tag = position
            // Removes the previous row's listener before isChecked changes, so rebinding a
            // recycled holder doesn't report the old row's index.
            checkBox.setOnCheckedChangeListener(null)
            val viewModel = FilterManager.getOrCreateFilter()
            // Matches on row index, not the resource id: with currentSort 2, the third row is
            // checked and made unclickable, so a tap can't uncheck the current sort.
            if (viewModel != null && viewModel.currentSort == position) {
                checkBox.isChecked = true
                checkBox.isClickable = false
            } else {
                checkBox.isChecked = false
                checkBox.isClickable = true
            }
            // Attached after the initial checked state so that state doesn't fire the callback
            checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                buttonView.tag?.toString()?.let {
                    // Reads the index back from the tag set during bind, so the callback gets the
                    // index from the last bind.
                    val position = Integer.parseInt(it)
                    onFilterCheckedChangeListener(position, isChecked)
                }
            }
        }
    }
}
