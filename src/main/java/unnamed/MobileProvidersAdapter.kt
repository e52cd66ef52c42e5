/*
 * Shows one row per DPObject in providers, with the object's value as the row's name. Rows read
 * the list when they are bound, so the list passed in is the adapter's data. The adapter holds no
 * selection state and only reports the position that was tapped.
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
 * The mobile-money providers of the older payment options screen; a tap is handed to [listener]
 * with the row's position.
 */
class MobileProvidersAdapter(
    private val context: Context,
    private val paymentType: PaymentType?,
    private val providers: ArrayList<DPObject>,
    private val listener: OnProviderClickListener
) : RecyclerView.Adapter<MobileProvidersAdapter.ProviderViewHolder>() {

    interface OnProviderClickListener {
        fun onProviderSelected(position: Int)
    }

    /**
     * The row is inflated against the parent so it takes the parent's layout params, but it is not
     * attached, because RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProviderViewHolder =
        ProviderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_payment_option, parent, false))

    override fun getItemCount(): Int = providers.size

    override fun onBindViewHolder(holder: ProviderViewHolder, position: Int) {
        holder.name.text = providers[position].value
        // The icon is hidden on every row. Its content description is still set, to the payment
        // type's name or to null when paymentType is null.
        holder.icon.visibility = View.GONE
        holder.icon.contentDescription = paymentType?.name
        // adapterPosition is read at tap time, not at bind time, so it follows rows that moved
        // after binding. It is RecyclerView.NO_POSITION (-1) while a removed row's layout is still
        // pending.
        holder.itemView.setOnClickListener { listener.onProviderSelected(holder.adapterPosition) }
    }

    class ProviderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.payment_icon)
        val name: TextView = view.findViewById(R.id.payment_method_name)
    }
}
