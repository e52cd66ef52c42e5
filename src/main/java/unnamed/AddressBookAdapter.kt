/*
 * Keeps a replaceable list of addresses and binds each row from it: an icon chosen by label
 * number, a title joining label text and area with a dash, and a subtitle from the address line or
 * the formatted address. Row taps go to AddressBookListener with the adapter position. The edit
 * and delete icons hand the bound Address to the two consumers. setAddresses swaps the whole list
 * and redraws every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.Address
import com.jumiafood.android.R

/**
 * Rows of the address book: label, area and address line, with edit and delete. A tap on a row
 * picks the address only when selection is offered.
 */
class AddressBookAdapter(
    private var addresses: ArrayList<Address>,
    private val selectable: Boolean,
    private val listener: AddressBookListener,
    private val onDelete: Consumer<Address>,
    private val onEdit: Consumer<Address>
) : RecyclerView.Adapter<AddressBookAdapter.AddressViewHolder>() {

    /**
     * Throws for a position outside the current list.
     */
    fun getItem(position: Int): Address = addresses[position]

    fun setAddresses(addresses: ArrayList<Address>) {
        // The list is held by reference, so later changes the caller makes to it appear at the
        // next bind.
        this.addresses = addresses
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = addresses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_address_book, parent, false))
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = addresses[position]
        val context = holder.itemView.context
        // Address labels: 1 = home, 2 = work, 3 = other
        holder.icon.setImageDrawable(
            ContextCompat.getDrawable(
                context, when (address.label) {
                    1 -> R.drawable.ic_address_home
                    2 -> R.drawable.ic_address_work
                    else -> R.drawable.ic_address_pin
                }
            )
        )
        val label = AddressHelper.getLabelText(context, address)
        val area = address.areas ?: address.areaName
        // Null or empty parts are dropped before joining: label L with area A gives "L - A", and
        // with no area just "L".
        holder.title.text = listOf(label, area).filter { !it.isNullOrEmpty() }.joinToString(" - ")
        holder.subtitle.text = address.addressLine1 ?: address.formattedAddress
        // bindingAdapterPosition is read at tap time, so it follows the row after moves. When
        // selection is not offered, the listener is cleared and taps do nothing.
        holder.container.setOnClickListener(if (selectable) View.OnClickListener { listener.onAddressSelected(holder.bindingAdapterPosition) } else null)
        // Edit and delete capture the Address bound now, not its position.
        holder.edit.setOnClickListener { onEdit.accept(address) }
        holder.delete.setOnClickListener { onDelete.accept(address) }
    }

    class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: ConstraintLayout = view.findViewById(R.id.container)
        val icon: ImageView = view.findViewById(R.id.icon)
        val title: FoodPandaTextView = view.findViewById(R.id.tv_address_title)
        val subtitle: FoodPandaTextView = view.findViewById(R.id.tv_address_subtitle)
        val edit: ImageView = view.findViewById(R.id.iv_edit_address)
        val delete: ImageView = view.findViewById(R.id.iv_delete_address)
    }
}
