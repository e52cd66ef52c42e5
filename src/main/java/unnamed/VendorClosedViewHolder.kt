/*
 * Shows a closed-vendor notice in a list row and hides the row while the vendor can take orders.
 * The holder starts out collapsed with zero-size layout params. bindVendor restores the saved
 * params, decides whether the row is visible, and builds a localized message from the vendor's
 * next opening time. That opening time comes from VendorScheduleHelper, using the first locale in
 * the device configuration, and the texts are translated through StringResolver.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.OpeningTime
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.data.models.Schedule
import com.global.foodpanda.android.mvvm.data.models.VendorOpeningDay
import com.jumiafood.android.R

class VendorClosedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val context: Context = itemView.context

    val closedText = itemView.findViewById<FoodPandaTextView>(R.id.text_closed_vendor)

    /**
     * Property initializers run before the init block, so this holds the inflated params before
     * they are swapped for zero size, and bindVendor puts them back.
     */
    var defaultLayoutParams: ViewGroup.LayoutParams = itemView.layoutParams

    init {
        // Until a vendor is bound, the row is gone and sized 0 by 0, so it takes up no space in
        // the list.
        itemView.run {
            visibility = View.GONE
            layoutParams = RecyclerView.LayoutParams(0, 0)
        }
    }

    @Suppress("SameParameterValue")
    fun getString(@StringRes id: Int) = StringResolver.getInstance().translate(context, null, context.getString(id))

    fun bindVendor(vendor: Vendor?) {
        // A null vendor leaves the row as it was, which is either collapsed or showing the last
        // vendor bound.
        if (vendor == null) return

        // The notice is hidden only when the vendor is open and offers delivery or pickup. In
        // every other case it is shown.
        val isVisible = vendor.isOpen && (vendor.isDeliveryEnabled || vendor.isPickupEnabled)
        itemView.run {
            visibility =
                when {
                    isVisible -> View.GONE
                    else -> View.VISIBLE
                }
            layoutParams = defaultLayoutParams
        }

        closedText.text =
            when (vendor.isOpen) {
                // An open vendor gets empty text, so an open vendor with neither delivery nor
                // pickup shows the row with no message.
                true -> ""
                else -> {
                    // The first configured locale is used to format times, and the schedule helper
                    // is only called when such a locale exists.
                    val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]
                    val openingTime = locale?.let { it1 ->
                        VendorScheduleHelper.getOpeningTime(
                            VendorScheduleHelper.getCurrentWeekDay(),
                            vendor.schedules?.let { ArrayList<Schedule?>(it) },
                            it1,
                            VendorScheduleHelper.formatTime(vendor.timeZone, it1),
                            vendor.isDeliveryEnabled,
                            vendor.isPickupEnabled,
                        )
                    }
                    // An unknown opening time reads as temporarily closed, and any other result is
                    // handled as a determined time with a day and an hour.
                    when (openingTime) {
                        is OpeningTime.UnknownOpeningTime -> getString(R.string.NEXTGEN_TEMPORARY_CLOSED)

                        else -> buildString {
                            val determinedTime = openingTime as OpeningTime.DeterminedOpeningTime
                            // Today and Tomorrow use fixed format strings, while other weekdays
                            // get a string for that day number from the helper. Each string is
                            // filled with the opening hour, and a missing string becomes empty
                            // text.
                            append(
                                when (determinedTime.openingDay) {
                                    is VendorOpeningDay.Today -> getString(R.string.NEXTGEN_CLOSED_INFO)
                                        ?.let { String.format(it, determinedTime.openingHour) }

                                    is VendorOpeningDay.Tomorrow -> getString(R.string.NEXTGEN_CLOSED_INFO_TOMORROW)
                                        ?.let { String.format(it, determinedTime.openingHour) }

                                    is VendorOpeningDay.AnotherWeekDay -> VendorScheduleHelper.getClosedInfo(
                                        context,
                                        determinedTime.openingDay.weekDayNumber
                                    )?.let { String.format(it, determinedTime.openingHour) }

                                    else -> getString(R.string.NEXTGEN_TEMPORARY_CLOSED)
                                }.orEmpty(),
                            )
                        }
                    }
                }
            }.orEmpty()
    }
}
