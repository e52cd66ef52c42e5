package unnamed

import com.global.foodpanda.android.mvvm.data.models.Schedule
import java.util.concurrent.TimeUnit

/**
 * Builds the dates and half-hour slots a vendor can take a preorder for, from its weekly
 * schedules.
 */
object PreorderScheduleBuilder {

    /**
     * Maps each date ("yyyy-MM-dd") of the coming week to its "HH:mm" slots, in date order. Only
     * schedules of [type] ("delivering" or "pickup") count, and no slot starts earlier than now plus
     * [minTime] minutes plus [buffer] minutes. Days left without a slot are left out.
     */
    @JvmStatic
    fun buildDates(type: String, minTime: Int, schedules: ArrayList<Schedule>, buffer: Long?): HashMap<String, ArrayList<String>> {
        val earliest = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minTime + (buffer ?: 0L))
        val dates = LinkedHashMap<String, ArrayList<String>>()
        schedules.filter { it.type == type }
            .sortedBy { it.getStartTimeStamp() }
            .forEach { schedule ->
                val slots = VendorScheduleHelper.generateTimeSlots(
                    maxOf(schedule.getStartTimeStamp(), earliest),
                    schedule.getFinalTimeStamp()
                ) ?: return@forEach
                dates.getOrPut(schedule.date()) { ArrayList() }.addAll(slots)
            }
        return dates
    }
}
