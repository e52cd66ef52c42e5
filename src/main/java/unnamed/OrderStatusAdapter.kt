/*
 * Shows a fixed list of orders in a RecyclerView, one row per response, all built from a single
 * row layout. Each holder looks up its views lazily. It then fills the vendor block, the status
 * text and the time block from the response. Tapping a row opens OrderStatusActivity for that
 * order. Translatable labels go through StringResolver using the row's context.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.global.foodpanda.android.activities.OrderStatusActivity
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse
import com.jumiafood.android.R
import java.text.SimpleDateFormat
import java.util.Locale

class OrderStatusAdapter(val orders: List<OrderStatusListResponse>)
    : RecyclerView.Adapter<OrderStatusAdapter.OrderStatusViewHolder>() {

    /**
     * The same layout is inflated for every view type, and it is not attached to the parent, as
     * RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderStatusViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_active_order_slider, parent, false)
        return OrderStatusViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderStatusViewHolder, position: Int) {
        holder.bind(orders[position])
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class OrderStatusViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is found on first access and then reused for later binds of this holder.
         */
        val vendorImage: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.active_order_vendor_image)
        }
        val vendorName: TextView by lazy {
            itemView.findViewById<TextView>(R.id.active_order_vendor_name)
        }
        val orderNumber: TextView by lazy {
            itemView.findViewById<TextView>(R.id.active_order_number)
        }
        val orderPrice: TextView by lazy {
            itemView.findViewById<TextView>(R.id.active_order_price)
        }
        val orderStatusTitle: TextView by lazy {
            itemView.findViewById<TextView>(R.id.active_order_status_title)
        }
        val orderStatus: TextView by lazy {
            itemView.findViewById<TextView>(R.id.active_order_status)
        }
        val orderTimeTitle: TextView by lazy {
            itemView.findViewById<TextView>(R.id.active_order_time_title)
        }
        val orderTime: TextView by lazy {
            itemView.findViewById<TextView>(R.id.active_order_time)
        }

        /**
         * Loads the string resource and then passes it through StringResolver; the result may be
         * null.
         */
        private fun translate(@StringRes stringRes: Int): String? =
                StringResolver.getInstance().resolve(itemView.context, null, itemView.context.getString(stringRes))

        @SuppressLint("CheckResult")
        fun bind(response: OrderStatusListResponse) {
            bindVendor(response)
            bindStatus(response)
            bindTimes(response)
            // The listener captures the response from this bind, so a rebind replaces it with the
            // new order.
            itemView.setOnClickListener {
                openOrderDetails(response)
            }
        }

        /**
         * With no vendor or no logo, Glide gets a null model. The same placeholder drawable is set
         * for both the loading and the error state.
         */
        private fun bindVendor(response: OrderStatusListResponse) = response.vendor.let {
            val vendorImage = it?.cmsContent?.vendorLogo
            Glide.with(itemView.context)
                    .load(vendorImage)
                    .placeholder(R.drawable.vendor_slider_placeholder)
                    .error(R.drawable.vendor_slider_placeholder)
                    .into(this.vendorImage)
            this.vendorName.text = it?.name
            this.orderNumber.text = response.orderCode
            this.orderPrice.text = AppUtils.formatCurrency(response.totalValue)
        }

        private fun bindStatus(response: OrderStatusListResponse) {
            orderStatusTitle.text = translate(R.string.NEXTGEN_STATUS)
            // Known status labels map to translated strings. An unknown label, a null status or a
            // null translation falls back to the server message. For example,
            // shop.order.status.status_label_preparing shows the translated NEXTGEN_PREPARING
            // text.
            orderStatus.text = response.currentStatus.let { currentStatus ->
                when (currentStatus?.statusLabel) {
                    "shop.order.status.status_label_processing" -> translate(R.string.NEXTGEN_PROCESSING)
                    "shop.order.status.status_label_preparing" -> translate(R.string.NEXTGEN_PREPARING)
                    "shop.order.status.status_label_on_the_way" -> translate(R.string.NEXTGEN_ON_THE_WAY)
                    "shop.order.status.status_label_scheduled" -> translate(R.string.NEXTGEN_SCHEDULED)
                    "shop.order.status.status_label_delivered" -> translate(R.string.NEXTGEN_DELIVERED)
                    "shop.order.status.status_label_cancelled" -> translate(R.string.NEXTGEN_CANCELED)
                    else -> null
                } ?: currentStatus?.message
            }
        }

        private fun bindTimes(response: OrderStatusListResponse) = response.let {
            it.currentStatus.let { currentStatus ->
                orderTime.visibility = if (currentStatus?.statusLabel == "shop.order.status.status_label_delivered")
                    View.VISIBLE else View.GONE
                orderTimeTitle.visibility = if (currentStatus?.statusLabel == "shop.order.status.status_label_delivered")
                    View.VISIBLE else View.GONE
            }
            it.deliveryTime?.let {
                // Pickup orders get the pickup-time label; any other expedition type, including
                // null, gets the delivery-time label.
                orderTimeTitle.text = translate(
                        if (response.expeditionType == "pickup")
                            R.string.NEXTGEN_PICKUP_TIME
                        else R.string.NEXTGEN_DELIVERY_TIME)

                it.asCalendar?.let {
                    // Today's times show only the clock, such as 02:05 PM. Other days add the
                    // weekday, such as Monday - 02:05 PM, formatted in the device locale.
                    val pattern = if (DateUtils.isToday(it.timeInMillis)) "hh:mm a" else "EEEE - hh:mm a"
                    val format = SimpleDateFormat(pattern, Locale.getDefault())
                    orderTime.text = format.format(it.time)
                }
            }
        }

        private fun openOrderDetails(orderDetails: OrderStatusListResponse) {
            val intent = Intent(itemView.context, OrderStatusActivity::class.java)
            val bundle = Bundle()
            // The activity receives the order code under "oc" and the vendor under "vendor".
            bundle.putString("oc", orderDetails.orderCode)
            bundle.putParcelable("vendor", orderDetails.vendor)
            intent.putExtras(bundle)
            itemView.context.startActivity(intent)
        }
    }
}
