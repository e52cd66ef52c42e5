/*
 * Binds one sort option row. It shows the option's text and shows in the radio button whether the
 * option is selected. When the button becomes checked, it passes the option to a callback. Taps on
 * the row container also drive the radio button.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel.DarkstoresSortOption
import com.jumiafood.android.R

class SortOptionViewHolder(itemView: View, private val context: Context) : RecyclerView.ViewHolder(itemView) {

    private val view: View = itemView

    /**
     * Each view is looked up on first access and then reused by later binds.
     */
    private val containerView: View by lazy { itemView.findViewById(R.id.cl_sort_option) }
    private val titleTextView: TextView by lazy { itemView.findViewById(R.id.tv_sort_option) }
    private val radioButton: RadioButton by lazy { itemView.findViewById(R.id.rb_sort_option) }

    fun bind(
        sortOption: DarkstoresSortOption,
        isSelected: Boolean,
        onSortOptionSelected: (DarkstoresSortOption) -> Unit
    ) {
        titleTextView.text = context.resolveString(resId = sortOption.stringResource)
        // The listener is removed before isChecked is set, so restoring the state on a reused
        // holder does not fire the previous row's callback.
        radioButton.setOnCheckedChangeListener(null)
        radioButton.isChecked = isSelected

        containerView.setOnClickListener { toggleRadioOnClick() }
        radioButton.setOnCheckedChangeListener { _, checked ->
            notifyOnChecked(checked, onSortOptionSelected, sortOption)
        }
    }

    private fun toggleRadioOnClick() {
        // The new checked state is the negation of isActivated, not of isChecked, so the result
        // follows the view's activated flag.
        radioButton.isChecked = radioButton.isActivated.not()
    }

    private fun notifyOnChecked(
        checked: Boolean,
        onSortOptionSelected: (DarkstoresSortOption) -> Unit,
        sortOption: DarkstoresSortOption
    ) {
        // Unchecking is ignored; only a change to checked reports the option.
        if (checked) onSortOptionSelected(sortOption)
    }
}
