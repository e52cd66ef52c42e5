package unnamed

import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDate
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.Locale
import java.util.TimeZone

/**
 * Dates as the web pages' cookies and the order status screens need them.
 */
object DateFormatter {

    /**
     * The cookie Expires value (an HTTP date in GMT) for a session that runs out [expiresIn]
     * seconds from now; a missing value means now.
     */
    @JvmStatic
    fun formatExpiry(expiresIn: Long?): String {
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.format(Date(System.currentTimeMillis() + (expiresIn ?: 0L) * 1000L))
    }

    /** [later] minus [earlier], in milliseconds (negative when [later] is before [earlier]). */
    @JvmStatic
    fun getDifferenceInMillis(later: Calendar, earlier: Calendar): Long = later.timeInMillis - earlier.timeInMillis

    /** Same as [getDifferenceInMillis]: above zero while [time] is still ahead of [reference]. */
    @JvmStatic
    fun timeDifference(time: Calendar, reference: Calendar): Long = getDifferenceInMillis(time, reference)

    /** The milliseconds from now until [date]. */
    @JvmStatic
    fun getMillisUntil(date: OrderStatusDate): Long = date.asCalendar.timeInMillis - System.currentTimeMillis()

    /** The whole minutes that have passed since [timeMillis]. */
    @JvmStatic
    fun minutesSince(timeMillis: Long): Long = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - timeMillis)

    /** An hour of the day (0-23) as "HH:00": 9 gives "09:00". */
    @JvmStatic
    fun formatTimeOfDay(hourOfDay: Int): String = String.format(Locale.US, "%02d:00", hourOfDay)

    /** The English name of a Calendar.DAY_OF_WEEK value: Calendar.MONDAY gives "Monday". */
    @JvmStatic
    fun formatDayOfWeek(dayOfWeek: Int): String = DateFormatSymbols(Locale.US).weekdays[dayOfWeek]
}
