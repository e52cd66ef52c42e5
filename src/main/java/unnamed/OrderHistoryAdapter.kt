/*
 * Backs a ListView of past orders with an in-memory list that callers refill through clearItems
 * and addItems. Neither method notifies the list, so callers must call notifyDataSetChanged after
 * changing it. getView reuses a recycled row when one is offered and fills in the vendor name,
 * date and time, status message and formatted total. It also loads the vendor logo with Glide.
 */
package unnamed

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse
import com.jumiafood.android.R

/**
 * The customer's past orders, one row each: vendor, order date, current status and total.
 */
class OrderHistoryAdapter(val context: Context?) : BaseAdapter() {

    /**
     * Changed only through clearItems and addItems; getItem and getView index into it directly by
     * position.
     */
    private val items = ArrayList<OrderStatusListResponse>()

    fun clearItems() {
        items.clear()
    }

    fun addItems(orders: List<OrderStatusListResponse>?) {
        // A null list is ignored, so addItems(null) keeps the rows already held.
        if (orders != null) items.addAll(orders)
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): OrderStatusListResponse = items[position]

    /**
     * The id is just the position, so ids do not stay with an order across a refill.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Every field below is set on each call, null values included, so a recycled row keeps no
        // text from its previous order.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.list_item_order_history, parent, false)
        val order = items[position]
        view.findViewById<TextView>(R.id.order_history_vendor_name).text = order.vendor?.name
        // The date and time use the device's locale formats, joined by a space; a missing
        // orderedAt clears the text.
        view.findViewById<TextView>(R.id.order_history_date).text =
            order.orderedAt?.asCalendar?.let { DateFormat.getDateFormat(parent.context).format(it.time) + " " + DateFormat.getTimeFormat(parent.context).format(it.time) }
        view.findViewById<TextView>(R.id.order_history_status).text = order.currentStatus?.message
        view.findViewById<TextView>(R.id.order_history_total).text = AppUtils.formatCurrency(order.totalValue)
        // Placeholder and error use the same drawable, so a missing or failing logo leaves the
        // placeholder in place.
        Glide.with(parent.context)
            .load(order.vendor?.cmsContent?.vendorLogo)
            .placeholder(R.drawable.vendor_slider_placeholder)
            .error(R.drawable.vendor_slider_placeholder)
            .into(view.findViewById<ImageView>(R.id.order_history_vendor_image))
        return view
    }
}
