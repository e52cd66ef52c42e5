/*
 * Shows each variation as a radio row and keeps one selected index. A tap on an available row
 * moves the selection, rebinds the list and reports the chosen variation to the listener. Callers
 * can also preset the selection with setSelectedIndex, which does not notify the listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.ProductVariation
import com.jumiafood.android.R

/**
 * The sizes (variations) of a product as a single-choice list. With stock management, a variation
 * out of stock can't be picked.
 */
class VariationsAdapter(
    context: Context?,
    private val variations: ArrayList<ProductVariation>,
    private val listener: VariationListener,
    private val hasStockManagement: Boolean,
    private val isCheckout: Boolean,
    private val productId: Int
) : RecyclerView.Adapter<VariationsAdapter.VariationViewHolder>() {

    interface VariationListener {
        fun onVariationSelected(variation: ProductVariation)
    }

    private val inflater = LayoutInflater.from(context)
    /**
     * Starts at 0, so the first variation shows as chosen until a tap or setSelectedIndex changes
     * it, even when that variation is out of stock.
     */
    private var selectedIndex = 0

    /**
     * There is no bounds check: an index outside the list leaves every radio unchecked, because no
     * position equals it.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    /**
     * The layout has both a radio button and a checkbox; this adapter hides the checkbox and
     * always uses the radio.
     */
    class VariationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radioButton: RadioButton = view.findViewById(R.id.radio_button)
        val checkbox: CheckBox = view.findViewById(R.id.checkbox)
        val name: TextView = view.findViewById(R.id.child_name)
        val price: TextView = view.findViewById(R.id.child_price)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VariationViewHolder =
        VariationViewHolder(inflater.inflate(R.layout.choices_child_item, parent, false))

    override fun onBindViewHolder(holder: VariationViewHolder, position: Int) {
        val variation = variations[position]
        // A row is unavailable only when stock is managed and the variation is out of stock;
        // without stock management every row can be picked.
        val available = !(hasStockManagement && variation.isOutOfStock)
        holder.checkbox.visibility = View.GONE
        holder.radioButton.visibility = View.VISIBLE
        holder.radioButton.isChecked = position == selectedIndex
        holder.radioButton.isEnabled = available
        holder.name.text = variation.name
        holder.price.text = variation.priceFormatted
        holder.itemView.isEnabled = available
        val select = View.OnClickListener {
            // The position is read at click time rather than captured at bind time, so a row that
            // has moved since binding still selects the right item.
            val index = holder.bindingAdapterPosition
            // Tapping the row that is already selected does nothing, so the listener hears only
            // about real changes.
            if (available && index != RecyclerView.NO_POSITION && index != selectedIndex) {
                selectedIndex = index
                // A full rebind unchecks the old radio and checks the new one.
                notifyDataSetChanged()
                listener.onVariationSelected(variations[index])
            }
        }
        holder.itemView.setOnClickListener(select)
        // The radio shares this listener, so a tap on the button itself goes through the same
        // availability check as a tap on the row.
        holder.radioButton.setOnClickListener(select)
    }

    override fun getItemCount(): Int = variations.size
}
