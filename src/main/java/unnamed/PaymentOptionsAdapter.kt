/*
 * Shows the caller's ArrayList of DPObject rows by their value, with a generic card icon only when
 * the payment type is a card payment. The list is shared rather than copied: removeItem deletes
 * from the very list the caller passed in and notifies the removal. Taps reach the listener with
 * the holder's position at tap time.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.PaymentType
import com.global.foodpanda.android.mvvm.data.models.DPObject
import com.jumiafood.android.R

/**
 * The saved cards or mobile numbers of the older payment options screen; a tap is handed to
 * [listener] with the row's position, and a removed row leaves the list it was built on.
 */
class PaymentOptionsAdapter(
    private val context: Context,
    private val paymentType: PaymentType?,
    private val items: ArrayList<DPObject>,
    private val listener: OnPaymentOptionClickListener
) : RecyclerView.Adapter<PaymentOptionsAdapter.OptionViewHolder>() {

    /**
     * Positions outside the list are ignored; for example, removeItem(5) on three rows does
     * nothing.
     */
    fun removeItem(position: Int) {
        if (position in items.indices) {
            items.removeAt(position)
            // After the removal the rows below shift up without a rebind, which is why the click
            // handler reads the position at tap time instead of capturing it.
            notifyItemRemoved(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder =
        OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_payment_option, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.name.text = items[position].value
        // The icon is set only for card payments, and visibility is set on every bind, so a
        // recycled row never shows a stale icon.
        if (paymentType?.isCardPayment() == true) holder.icon.setImageResource(R.drawable.card_type_generic)
        holder.icon.visibility = if (paymentType?.isCardPayment() == true) View.VISIBLE else View.GONE
        // Reads adapterPosition when tapped, so the position is current after a removal. It can be
        // NO_POSITION (-1) while the row is animating out.
        holder.itemView.setOnClickListener { listener.onItemClick(holder.adapterPosition, it) }
    }

    class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.payment_icon)
        val name: TextView = view.findViewById(R.id.payment_method_name)
    }
}
