/*
 * RecyclerView adapter over a fixed list of status entries, where position 0 is treated as the
 * current one. The current row is drawn opaque and the others are dimmed. Each bind resets the
 * rating bar, the action button and its listener before choosing by status code, because holders
 * are recycled. Rating and call taps go outward through RatingListener and CallRiderListener. The
 * adapter holds no state beyond its constructor values, so a new rating, phone or final flag needs
 * a new adapter.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDisplay
import com.global.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory
import com.jumiafood.android.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The status timeline of one order, newest first. The review item (90) shows the order's rating, or
 * a button to rate it; the late-order item (91) and, while the rider is on the way, the current
 * status offer a call when the order has a phone number.
 */
class OrderStatusListAdapter(
    val context: Context?,
    val statuses: List<OrderStatusDisplay>,
    val vendor: VendorOrderHistory?,
    val callRiderListener: CallRiderListener?,
    val ratingListener: RatingListener?,
    val rating: Int,
    val hasPhone: Boolean,
    val isFinal: Boolean
) : RecyclerView.Adapter<OrderStatusListAdapter.StatusViewHolder>() {

    /**
     * Gets the adapter's rating value when the rate button is tapped; that button only appears
     * while the rating is 0 or less.
     */
    interface RatingListener {
        fun onRate(rate: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_order_status, parent, false)
        return StatusViewHolder(view)
    }

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        // Only the first entry counts as current, which relies on the list being newest first.
        holder.bind(statuses[position], position == 0)
    }

    override fun getItemCount(): Int = statuses.size

    inner class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder and reused on every bind.
         */
        private val messageText: TextView = itemView.findViewById(R.id.order_status_message)
        private val timeText: TextView = itemView.findViewById(R.id.order_status_time)
        private val ratingBar: RatingBar = itemView.findViewById(R.id.order_status_rating)
        private val actionButton: Button = itemView.findViewById(R.id.order_status_action)

        private fun translate(@StringRes stringRes: Int): String? =
            StringResolver.getInstance().resolve(itemView.context, null, itemView.context.getString(stringRes))

        fun bind(status: OrderStatusDisplay, isCurrent: Boolean) {
            // For example, position 0 is drawn at alpha 1 and position 3 at 0.6.
            itemView.alpha = if (isCurrent) 1f else 0.6f
            // Reset on every bind, since a recycled holder may still show a rating or button left
            // from another status.
            ratingBar.visibility = View.GONE
            actionButton.visibility = View.GONE
            actionButton.setOnClickListener(null)
            // Shows hours and minutes in 24-hour form in the default locale; a missing changedAt
            // clears the time.
            timeText.text = status.changedAt?.asCalendar?.let {
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(it.time)
            }
            when (status.code) {
                OrderStatusDisplay.ORDER_RATE -> {
                    messageText.text = translate(R.string.NEXTGEN_RATING)
                    // A rating of 0 or less counts as not yet rated.
                    if (rating > 0) {
                        ratingBar.rating = rating.toFloat()
                        ratingBar.visibility = View.VISIBLE
                    } else {
                        actionButton.text = translate(R.string.rate)
                        actionButton.visibility = View.VISIBLE
                        // Passes the adapter's rating, which on this path is always 0 or less.
                        actionButton.setOnClickListener { ratingListener?.onRate(rating) }
                    }
                }
                OrderStatusDisplay.ORDER_CALL_LATE -> {
                    messageText.text = translate(R.string.NEXTGEN_CALL_RESTAURANT_HELP)
                    showCall(R.string.call)
                }
                else -> {
                    messageText.text = status.message
                    // Offers the rider call only on the current row of a non-final order whose
                    // code is on the way; showCall also requires a phone.
                    if (isCurrent && !isFinal && status.code == OrderStatusDisplay.ORDER_ON_THE_WAY) {
                        showCall(R.string.call_rider)
                    }
                }
            }
        }

        private fun showCall(@StringRes label: Int) {
            // Both the late-order call and the rider call pass through here. Without a phone, or
            // once the order is final, the button stays hidden from the reset in bind.
            if (hasPhone && !isFinal) {
                actionButton.text = translate(label)
                actionButton.visibility = View.VISIBLE
                // Only the label differs; either tap opens the same call dialog.
                actionButton.setOnClickListener { callRiderListener?.showCallRiderDialog() }
            }
        }
    }
}
