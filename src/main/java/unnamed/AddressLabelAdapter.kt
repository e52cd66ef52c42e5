/*
 * Shows address labels as single-choice checkboxes, each with translated text and a leading icon.
 * The adapter tracks the checked row in selectedPosition. A one-based preselectedLabel becomes
 * that position the first time its row is bound, and is then cleared. A click redraws the old and
 * new rows and passes the position captured at bind time to onLabelClicked.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FilterCheckbox
import com.jumiafood.android.R

class AddressLabelAdapter constructor(
    private val labels: ArrayList<Pair<String, Drawable?>>,
    private var preselectedLabel: Int?,
    private val onLabelClicked: (clickedPosition: Int) -> Unit
) :
    RecyclerView.Adapter<AddressLabelAdapter.LabelViewHolder>() {

    var selectedPosition: Int = RecyclerView.NO_POSITION
    /**
     * Taken from the parent in onCreateViewHolder and handed to the translator, so it stays null
     * until a view holder has been created.
     */
    private var context: Context? = null

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        val localizedData = labels.get(position)
        applyPreselection(position)
        holder.checkBox.isChecked = selectedPosition == position

        holder.checkBox.text = holder.translator.translate(context, null, localizedData.first)
        holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(
            localizedData.second,
            null,
            null,
            null
        )
        holder.checkBox.setOnClickListener {
            if (selectedPosition >= 0) {
                // Rebinding the previous row makes it show unchecked once selectedPosition has
                // moved.
                notifyItemChanged(selectedPosition)
            }
            selectedPosition = holder.adapterPosition
            notifyItemChanged(selectedPosition)
            onLabelClicked(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        context = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_address_label, parent,
                false)
        return LabelViewHolder(
            view
        )
    }

    private fun applyPreselection(position: Int) {
        // Once cleared, preselection never runs again, so later binds keep the user's choice.
        val preselectedLabel = preselectedLabel ?: return
        // preselectedLabel counts from 1, so a value of 2 selects position 1.
        if (preselectedLabel == (position + 1)) {
            selectedPosition = position
            this.preselectedLabel = null
        }
    }

    override fun getItemCount(): Int = labels.size

    class LabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: FilterCheckbox = view.findViewById(R.id.address_label)
        val translator = StringResolver.getInstance()
    }

}
