package unnamed

import java.util.Calendar

object CalendarUtils {
    /** Milliseconds from `from` back to `to`: positive when `to` lies before `from`. */
    @JvmStatic
    fun millisBetween(from: Calendar, to: Calendar): Long = from.timeInMillis - to.timeInMillis
}
