/*
 * Shows an array of darkstore sort options in a RecyclerView and tracks which one is selected. The
 * selection starts at the position of the view model's current sort option. Tapping a row passes
 * its option back through the bind callback, which looks up the option's index and stores it as
 * the new selection. Callers read selectedOption to get the chosen entry.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel.DarkstoresSortOption
import com.jumiafood.android.R

class SortOptionsAdapter(private val sortOptionList: Array<DarkstoresSortOption>) :
    RecyclerView.Adapter<SortOptionViewHolder>() {
    private var selectedPosition =
        DarkstoresCategoriesDetailViewModel.getSortOption().position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortOptionViewHolder {
        val view: View = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_darkstores_sort_options,
            parent, false
        )
        return SortOptionViewHolder(view, parent.getContext())
    }

    override fun onBindViewHolder(holder: SortOptionViewHolder, position: Int) {
        // Only the row whose position equals selectedPosition is bound as selected.
        val isSelected = (selectedPosition == position)
        holder.bind(
            sortOptionList.get(position), isSelected
        ) { sortOption: DarkstoresSortOption ->
            setSelectedPosition(
                sortOptionList.indexOf(sortOption)
            )
        }
    }

    private fun setSelectedPosition(position: Int) {
        val previousPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(previousPosition)
    }

    /**
     * Indexes the array directly with selectedPosition, which is the index stored by the last tap
     * or the one taken from the view model.
     */
    val selectedOption: DarkstoresSortOption
        get() = sortOptionList.get(selectedPosition)

    override fun getItemCount(): Int {
        return sortOptionList.size
    }
}
