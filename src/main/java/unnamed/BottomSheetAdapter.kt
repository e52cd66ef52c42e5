/*
 * Fills a RecyclerView for a bottom sheet whose rows are either fixed actions (saved addresses,
 * edit address) or single addresses. onCreateViewHolder inflates one row layout for every type,
 * and onBindViewHolder chooses title, subtitle, icon, tint, divider and radio-button state from
 * the item's type. Tapping a row passes the bound item to the observer given to the constructor.
 * That callback is how a choice leaves the adapter. Items are read by index when a row is bound,
 * so changes to the list show only after the adapter is notified.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.BottomSheetItem
import com.global.foodpanda.android.mvvm.data.models.BottomSheetItem.BottomSheetType
import com.google.android.material.radiobutton.MaterialRadioButton
import com.jumiafood.android.R
import java.util.ArrayList

class BottomSheetAdapter(private val context: Context, private val items: ArrayList<BottomSheetItem>, private val observer: Observer<BottomSheetItem>) :
        RecyclerView.Adapter<BottomSheetAdapter.BottomSheetViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        val view = LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet_adapter, parent, false)
        return BottomSheetViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BottomSheetViewHolder, position: Int) {
        val item = items[position]
        // Holders are recycled, so the divider and icon tint are reset first; without this, an
        // EDIT_ADDRESS row's hidden divider or an ADDRESS row's tint would carry over to the next
        // item bound to the same holder.
        holder.divider.visibility = View.VISIBLE
        holder.icon.imageTintList = null
        when (item.type) {
            BottomSheetType.SAVED_ADDRESSES -> {
                holder.title.text = getTranslatedString(R.string.NEXTGEN_SAVED_ADDRESSES_TITLE)
                holder.subtitle.text = getTranslatedString(R.string.NEXTGEN_SAVED_ADDRESSES_SUBTITLE)
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_address_pin_add))
                // Action rows tint only the icon background; the icon tint itself stays cleared
                // from the reset above.
                holder.icon.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black_4c4b4b))
                holder.radioButton.visibility = View.GONE
            }
            BottomSheetType.EDIT_ADDRESS -> {
                holder.title.text = getTranslatedString(R.string.NEXTGEN_EDIT_ADDRESS_TITLE)
                holder.subtitle.text = getTranslatedString(R.string.NEXTGEN_EDIT_ADDRESS_SUBTITLE)
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_edit_address))
                holder.icon.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black_4c4b4b))
                // INVISIBLE hides the divider but keeps its space in the layout, so this row keeps
                // the same height as the others.
                holder.divider.visibility = View.INVISIBLE
                holder.radioButton.visibility = View.GONE
            }
            BottomSheetType.ADDRESS -> {
                // Address labels: 1 = home, 2 = work, 3 = other
                when (item.address?.label) {
                    1 -> holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_address_home))
                    3 -> holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_address_pin))
                    2 -> holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_address_work))
                    else -> holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_address_pin))
                }
                val areaName = item.address?.areaName

                // For example, label 2 with area name X becomes "(" + translated work label + ") -
                // X"; an address with no known label shows only the area name.
                val title = when (item.address?.label) {
                    1 -> "(${getTranslatedString(R.string.NEXTGEN_LABEL_HOME)}) - $areaName"
                    2 -> "(${getTranslatedString(R.string.NEXTGEN_LABEL_WORK)}) - $areaName"
                    3 -> "(${getTranslatedString(R.string.NEXTGEN_LABEL_OTHER)}) - $areaName"
                    else -> "$areaName"
                }

                holder.title.text = title
                holder.subtitle.text = item.address?.addressLine
                // A selected address gets the primary colour on its icon, and the rest get the
                // same grey used behind the action-row icons.
                holder.icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context,
                        if (item.isSelected) R.color.color_primary else R.color.black_4c4b4b))
                holder.radioButton.visibility = View.VISIBLE
                // The check state comes only from item.isSelected; the adapter never changes
                // isSelected itself.
                holder.radioButton.isChecked = item.isSelected
            }
            else -> {}
        }

        // A new listener is set on every bind so it captures the item now at this position, not
        // one from an earlier binding of the recycled holder.
        holder.container.setOnClickListener { view -> onItemClick(item, view) }
    }

    private fun onItemClick(item: BottomSheetItem, view: View) {
        // The clicked view is unused; only the item reaches the observer, called directly from the
        // click handler.
        observer.onChanged(item)
    }

    private fun getTranslatedString(@StringRes stringResId: Int): String {
        // Text comes from StringResolver with this adapter's context instead of context.getString.
        return StringResolver.getTranslatedString(context, stringResId)
    }

    class BottomSheetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once when the holder is created, so each bind only sets properties.
         */
        val container: ConstraintLayout = view.findViewById(ViewIds.container)
        val icon: ImageView = view.findViewById(ViewIds.icon)
        val title: FoodPandaTextView = view.findViewById(ViewIds.addressBottomSheetTitle)
        val subtitle: FoodPandaTextView = view.findViewById(ViewIds.addressBottomSheetSubtitle)
        val radioButton: MaterialRadioButton = view.findViewById(ViewIds.addressBottomSheetRadioButton)
        val divider: View = view.findViewById(ViewIds.divider)
    }
}
