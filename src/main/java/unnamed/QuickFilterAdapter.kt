/*
 * Shows one row per FoodCharacteristic, with a label and a checkbox, and reports toggles to the
 * caller's callback as filter id and checked state. Each bind reads the checked state from the
 * filter that FilterManager currently holds, so the adapter keeps no selection of its own, and the
 * list is fixed at construction.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.FoodCharacteristic
import com.jumiafood.android.R

class QuickFilterAdapter(private val quickFilters: List<FoodCharacteristic>,
                         private val onFilterCheckedChangeListener: (filterId: Int, isChecked: Boolean) -> Unit)
    : RecyclerView.Adapter<QuickFilterAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_quick_filter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val quickFilter = quickFilters[position]
        holder.bind(quickFilter)
    }

    override fun getItemCount() = quickFilters.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val quickFilterName by lazy {
            itemView.findViewById<FoodPandaTextView>(R.id.quick_filter_name)
        }

        private val quickFilterCheckbox by lazy {
            itemView.findViewById<CheckBox>(R.id.quick_filter_check_box)
        }

        fun bind(quickFilter: FoodCharacteristic) {
            if (quickFilter.name.isNullOrEmpty()) {
                quickFilterName.setCustomText(quickFilter.id)
            } else {
                quickFilterName.text = quickFilter.name
            }
            with(quickFilterCheckbox) {
                // Detaching first keeps the isChecked assignment below, on a recycled row, from
                // firing a spurious callback.
                setOnCheckedChangeListener(null)
                tag = quickFilter.id
                isChecked = FilterFormatter.containsQuickFilter(quickFilter, FilterManager.getOrCreateFilter()?.currentFilterQuick)
                // The id is read back from the tag when the box is clicked; a missing tag drops
                // the event, and a non-integer tag throws.
                setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                    onFilterCheckedChangeListener(buttonView.tag?.toString()?.toInt() ?: return@setOnCheckedChangeListener, isChecked)
                }
            }
        }
    }
}
