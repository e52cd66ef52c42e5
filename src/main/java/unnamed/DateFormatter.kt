package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates as the web pages' cookies need them.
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
}
