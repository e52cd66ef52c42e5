package unnamed

import com.global.foodpanda.android.mvvm.data.models.Schedule
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Orders schedules by opening time, read with the given "HH:mm" format. A null schedule or an
 * unreadable time sorts first.
 */
class OpeningTimeFirstComparator(private val format: SimpleDateFormat) : Comparator<Schedule?> {
    override fun compare(a: Schedule?, b: Schedule?): Int = compareValues(a?.let(::openingOf), b?.let(::openingOf))

    private fun openingOf(schedule: Schedule): Date? = try {
        format.parse(schedule.openingTime)
    } catch (e: ParseException) {
        null
    }
}
