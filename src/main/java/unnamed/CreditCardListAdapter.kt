/*
 * Inflates item_payment_option rows and binds each saved card's value as the row's label, with the
 * same generic card icon on every row. The payment type only supplies the icon's content
 * description, so it may be null.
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
 * The customer's saved cards; a tap is handed to [listener] with the row's position. The list is
 * the caller's own, so its removals show after notifyDataSetChanged.
 */
class CreditCardListAdapter(
    private val context: Context,
    private val paymentType: PaymentType?,
    private val cards: ArrayList<DPObject>,
    private val listener: OnProductClickListener
) : RecyclerView.Adapter<CreditCardListAdapter.CardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_payment_option, parent, false))

    override fun getItemCount(): Int = cards.size

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.name.text = cards[position].value
        holder.icon.setImageResource(R.drawable.card_type_generic)
        holder.icon.contentDescription = paymentType?.name
        // The position is read from the holder when the tap happens rather than captured at bind
        // time. A tap after rows were removed therefore reports the row's current position, or
        // NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener { listener.onProductClick(holder.adapterPosition, it) }
    }

    class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.payment_icon)
        val name: TextView = view.findViewById(R.id.payment_method_name)
    }
}
