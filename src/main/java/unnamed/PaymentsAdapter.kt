/*
 * Shows the caller's DPObject rows by their value, with a generic card icon only when type is a
 * card payment, and hands each tap to the PaymentFormListener. The list is the one passed in and
 * is never changed here, so a caller that edits it must also notify the adapter.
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
 * Mobile-money providers or saved phone numbers of the chosen payment method; a tap is handed to
 * [touchListener] with the row's position.
 */
class PaymentsAdapter(
    private val context: Context,
    private val type: PaymentType?,
    private val items: ArrayList<DPObject>,
    private val touchListener: PaymentFormListener
) : RecyclerView.Adapter<PaymentsAdapter.OptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder =
        OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_payment_option, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.name.text = items[position].value
        // The icon is set only for card payments, while visibility is set on every bind, so
        // recycled rows stay consistent.
        if (type?.isCardPayment() == true) holder.icon.setImageResource(R.drawable.card_type_generic)
        holder.icon.visibility = if (type?.isCardPayment() == true) View.VISIBLE else View.GONE
        // Reads the position at tap time; it can be NO_POSITION (-1) while the row is being moved
        // or removed.
        holder.itemView.setOnClickListener { touchListener.onItemClick(holder.adapterPosition, it) }
    }

    class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.payment_icon)
        val name: TextView = view.findViewById(R.id.payment_method_name)
    }
}
