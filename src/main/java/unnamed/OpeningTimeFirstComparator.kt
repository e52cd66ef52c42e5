package unnamed

import com.global.foodpanda.android.mvvm.data.models.Schedule
import java.text.SimpleDateFormat
import java.util.Comparator

/**
 * Orders schedules by parsed opening time. compareValues places null schedules and null opening
 * times before any parsed time.
 */
class OpeningTimeFirstComparator(private val format: SimpleDateFormat) : Comparator<Schedule?> {
    override fun compare(o1: Schedule?, o2: Schedule?): Int {
        val leftDate = o1?.let { openingTime ->
            openingTime.openingTime?.let { VendorScheduleHelper.parseWithFormat(it, format) }
        }
        val rightDate = o2?.let { openingTime ->
            openingTime.openingTime?.let { VendorScheduleHelper.parseWithFormat(it, format) }
        }

        return compareValues(leftDate, rightDate)
    }
}
