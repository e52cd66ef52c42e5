/*
 * Answers vendor schedule questions: whether a vendor is open now, when it next opens, and how
 * dates and times are parsed, formatted and stepped. getOpeningTime drives the main path. It walks
 * weekdays forward from today and hands each day's schedules to isTimeOpen, findNextSchedule or
 * findEarliestSchedule, then builds its result with formatTimeString and getOpeningDay. Opening
 * and closing times are "HH:mm" strings parsed onto one base day, so they compare by time of day
 * only. Weekdays run from 1 for Monday to 7 for Sunday, as getCurrentWeekDay returns them, and
 * DATE_FORMAT is a single formatter instance shared by all its users.
 */
package unnamed

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.mvvm.common.utils.CrashlyticsUtils
import com.global.foodpanda.android.mvvm.data.models.OpeningTime
import com.global.foodpanda.android.mvvm.data.models.Schedule
import com.global.foodpanda.android.mvvm.data.models.VendorOpeningDay
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.jumiafood.android.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Hours

object VendorScheduleHelper {

    /**
     * One instance serves dateParser, getDisplayDayName, isToday, isTomorrow and getWeekDayDate,
     * using the device's default locale and time zone.
     */
    val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Throws ParseException for text that is not in yyyy-MM-dd form.
     */
    val dateParser: (String) -> Date = {
        DATE_FORMAT.parse(it)
    }

    fun getDisplayDayName(date: String, locale: String): String {
        var weekDayName: String? = ""
        try {
            val parsedDate = DATE_FORMAT.parse(date)
            val calendar = Calendar.getInstance()
            calendar.time = parsedDate
            // The locale string is passed to Locale as a language tag. A null display name becomes
            // "", as does any parse failure.
            weekDayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale(locale))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return weekDayName ?: ""
    }

    fun isOpenNow(type: String, schedulesList: ArrayList<Schedule>?): Boolean {
        val currentDate = AppUtils.getCurrentDate()
        // Any type other than "delivery" is matched against "pickup" schedules.
        val scheduleType = if (type == "delivery") "delivering" else "pickup"

        schedulesList?.takeIf { it.isNotEmpty() }?.let { schedules ->
            for (schedule in schedules) {
                if (schedule.type == scheduleType) {
                    // getWeekDayDate only returns today's date when the schedule's weekday is
                    // today's weekday. The match with AppUtils.getCurrentDate() is plain string
                    // equality.
                    val day = getWeekDayDate(schedule.weekday)

                    if (day == currentDate) {

                        val closingTime = schedule.closingTime
                        val openingTime = schedule.openingTime

                        val closingDateTime = "$day $closingTime"
                        val openingDateTime = "$day $openingTime"

                        val milisecondClosingTime = parseDateTimeToMillis(closingDateTime)
                        val milisecondOpeningTime = parseDateTimeToMillis(openingDateTime)
                        val currentTime = currentTimeMillis()
                        // Both bounds are strict, so the exact opening or closing minute does not
                        // count as open. For example, with opening 10:00 and closing 22:00, a time
                        // of 15:00 returns true and 22:00 returns false.
                        if (currentTime < milisecondClosingTime && currentTime > milisecondOpeningTime) return true
                    }
                }
            }
        }

        // Also reached for a null or empty list, or when no schedule of the wanted type covers the
        // current moment.
        return false
    }

    fun isToday(date: String): Boolean {
        return try {
            val parsedDate = DATE_FORMAT.parse(date)
            val calendar = Calendar.getInstance()
            calendar.time = parsedDate

            // The parsed date is midnight in the default zone, and DateUtils.isToday compares it
            // with the device's current day. Unreadable input returns false rather than throwing.
            DateUtils.isToday(calendar.timeInMillis)
        } catch (e: ParseException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * True when the day before [date] is today, so [date] is tomorrow.
     */
    fun isTomorrow(date: String): Boolean {
        return try {
            val parsedDate = DATE_FORMAT.parse(date)
            val calendar = Calendar.getInstance()
            calendar.time = parsedDate
            calendar.add(Calendar.DATE, -1)

            DateUtils.isToday(calendar.timeInMillis)
        } catch (e: ParseException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Any unreadable time throws ParseException. The opening minute counts through the exact
     * string match, but the closing minute does not: with 09:00–17:00, "09:00" and "12:30" are
     * inside and "17:00" is not.
     */
    fun isTimeWithinSchedule(schedule: Schedule, time: String, locale: Locale): Boolean {
        val format = SimpleDateFormat("HH:mm", locale)

        val parsedTime = format.parse(time)
        val openingTime = format.parse(schedule.openingTime)
        val closingTime = format.parse(schedule.closingTime)

        return (parsedTime != null && parsedTime.after(openingTime) && parsedTime.before(closingTime))
                || time == schedule.openingTime
    }

    /**
     * Null entries are skipped, and an empty list gives false.
     */
    fun isTimeOpen(schedules: List<Schedule?>, currentTime: String, locale: Locale): Boolean {
        for (schedule in schedules) {
            if (schedule != null && isTimeWithinSchedule(schedule, currentTime, locale)) {
                return true
            }
        }

        return false
    }

    /**
     * Minute 0 is left unchanged, 1–30 becomes :30, and 31–59 moves to the next hour at :00,
     * crossing midnight if needed. Seconds and milliseconds are kept, so 10:05:42 becomes
     * 10:30:42.
     */
    fun roundUpToHalfHour(timestamp: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        val minute = calendar[Calendar.MINUTE]
        if (minute != 0) {
            if (minute <= 30) calendar[Calendar.MINUTE] = 30 else {
                calendar[Calendar.MINUTE] = 0
                calendar.add(Calendar.HOUR, 1)
            }
        }
        return calendar.timeInMillis
    }

    fun formatDate(dateString: String, inputFormat: String, outputFormat: String): String {
        val sdfInput = SimpleDateFormat(inputFormat, Locale.getDefault())
        val sdfOutput = SimpleDateFormat(outputFormat, Locale.getDefault())
        // A parse error throws ParseException. A null result is logged and yields "".
        val date = sdfInput.parse(dateString)

        return if (date != null) {
            sdfOutput.format(date)
        } else {
            CrashlyticsUtils.logCrash(
                "AFRFOOD-7830 - Android :: Crashlytics Review 6.7.0_IllegalStateException",
                NumberFormatException(),
                "dateString: $dateString, inputFormat: $inputFormat, outputFormat: $outputFormat"
            )
            ""
        }
    }


    fun parseCalendar(dateString: String, format: String): Calendar {
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        // If no date is parsed, the calendar keeps the current moment.
        val calendar = Calendar.getInstance()

        val date = sdf.parse(dateString)
        if (date != null) {
            calendar.time = date
        } else {
            CrashlyticsUtils.logCrash(
                "AFRFOOD-7830 - Android :: Crashlytics Review 6.7.0_IllegalStateException",
                NumberFormatException(),
                "dateString: $dateString, format: $format"
            )
        }
        return calendar
    }

    /**
     * Null schedules and unreadable opening times sort first, so either can come out on top. A
     * null at the head yields Schedule("-1"), and getOpeningTime treats an openingTime of "-1" as
     * nothing found.
     */
    fun findEarliestSchedule(schedules: List<Schedule?>, locale: Locale): Schedule {
        val inputFormat = SimpleDateFormat("HH:mm", locale)
        val sortedSchedules = schedules.sortedWith(OpeningTimeFirstComparator(inputFormat))

        return if (sortedSchedules.isEmpty()) Schedule("-1")
        else sortedSchedules.firstOrNull() ?: Schedule("-1")
    }

    fun findNextSchedule(currentTime: String, schedules: List<Schedule?>, locale: Locale): Schedule {
        val inputFormat = SimpleDateFormat("HH:mm", locale)
        val currentTimeDate = inputFormat.parse(currentTime)
        val sortedSchedules = schedules.sortedWith(OpeningTimeFirstComparator(inputFormat))

        // The first schedule wins if now is before or equal to its opening time. A middle one wins
        // when the previous closing time ≤ now < its opening time. The last one wins when now is
        // not past its closing time. For example, with 09–12, 14–18 and 19–22, the time 13:00
        // picks 14:00, 20:00 picks the 19:00 schedule, and 23:00 gives Schedule("-1").
        for ((index, schedule) in sortedSchedules.withIndex()) {
            schedule?.let {
                if (currentTimeDate != null) {
                    val openingTime = inputFormat.parse(it.openingTime)
                    val closingTime = inputFormat.parse(it.closingTime)
                    if (index == 0) {
                        if (currentTimeDate.before(openingTime) || currentTime == it.openingTime) {
                            return it
                        }
                    } else {
                        val prevClosingTime = inputFormat.parse(sortedSchedules.getOrNull(index - 1)?.closingTime)
                        if (sortedSchedules.size == 1) {
                            return it
                        } else if (index == sortedSchedules.lastIndex) {
                            if (currentTimeDate.after(closingTime).not()) {
                                return it
                            }
                        } else if (currentTimeDate.after(closingTime).not()
                            && currentTimeDate.before(prevClosingTime).not()
                            && currentTimeDate.before(openingTime)
                        ) {
                            return it
                        }
                    }
                }
            }
        }
        return Schedule("-1")
    }

    fun currentTimeMinusOneHour(): String {
        val timeZone = ApiConfigurationViewModel.getApiConfiguration().timeZone
        // An unknown zone id makes TimeZone fall back to GMT. The returned string shows local time
        // in the configured zone.
        val today = DateTime.now(DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZone)))

        val currentDate = today.minus(Hours.hours(1))

        return currentDate.toString("yyyy-MM-dd HH:mm:ss")
    }

    fun formatTime(timeZoneString: String?, locale: Locale): String {
        val timeZone = TimeZone.getTimeZone(timeZoneString)
        val calendar = Calendar.getInstance(timeZone)

        // The Date is the same instant whatever the Calendar's zone. Only the formatter's zone
        // changes the printed hour.
        val date = calendar.time

        val formatter = SimpleDateFormat("HH:mm", locale)
        formatter.timeZone = timeZone
        return formatter.format(date)
    }

    fun getWeekDayDate(nextWeekDay: Int): String {
        val currentDay = getCurrentWeekDay()
        val nextDay = nextWeekDay - currentDay
        // daysToAdd is always 0–6. For example, if today is Friday (5) and the target is Monday
        // (1), then 1 − 5 = −4 and 7 − 4 = 3 days ahead. The same weekday gives today's date.
        val daysToAdd = if (nextDay < 0) 7 + nextDay else nextDay

        val calendar = Calendar.getInstance(Locale("en", "UK"))
        calendar.add(Calendar.DATE, daysToAdd)

        return DATE_FORMAT.format(calendar.time)
    }

    fun parseDateTimeToMillis(date: String): Long {
        // Uses the default zone and locale, and throws ParseException on other layouts.
        return SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).time
    }

    fun formatRelativeTime(calendar: Calendar, context: Context): String {
        val timeFormat = DateFormat.format("HH:mm", calendar.time).toString().lowercase()
        return StringResolver.getInstance().getString(
            JumiaFoodApplication.getInstance(),
            null,
            context.getString(R.string.NEXTGEN_TODAY_AT_X)
        )?.takeIf { it.isNotEmpty() }?.let { String.format(it, timeFormat) } ?: timeFormat
    }

    fun formatTimeString(time: String, locale: Locale): String {
        val inputFormat = SimpleDateFormat("HH:mm", locale)
        val outputFormat = SimpleDateFormat("HH:mm", locale)
        // Parses and reprints with the same pattern, so "9:05" comes out as "09:05". Unreadable
        // input throws.
        return outputFormat.format(parseWithFormat(time, inputFormat))
    }

    @Throws(ParseException::class)
    fun String.parseTime(): Date? {
        return SimpleDateFormat("HH:mm").parse(this)
    }

    fun formatHourMinute(timestamp: Long): String {
        // Formats in the device's default time zone.
        return SimpleDateFormat("HH:mm").format(Calendar.getInstance().apply { timeInMillis = timestamp }.time)
    }

    fun parseWithFormat(value: String, format: SimpleDateFormat): Date? {
        return format.parse(value)
    }

    fun generateTimeSlots(
        startMarker: Long, endMarker: Long
    ): ArrayList<String>? {
        val timeSlots = ArrayList<String>()

        var currentTime = roundUpToHalfHour(startMarker)
        var formattedTime = formatHourMinute(currentTime)

        // The end is inclusive. Start 10:05:00 and end 11:30:00 give 10:30, 11:00 and 11:30.
        // Because rounding keeps seconds, a start of 10:05:20 leaves out the 11:30 slot. A start
        // past the end returns null.
        while (endMarker >= currentTime) {
            timeSlots.add(formattedTime)
            currentTime = addTime(30, TimeUnit.MINUTES, currentTime)
            formattedTime = formatHourMinute(currentTime)
        }

        return if (timeSlots.isEmpty()) null else timeSlots
    }

    fun getOpeningTime(
        numericWeekDay: Int,
        regularDays: ArrayList<Schedule?>?,
        locale: Locale,
        currentTime: String,
        isDeliveryAllowed: Boolean,
        isPickupAllowed: Boolean
    ): OpeningTime {
        val unknownOpeningTime = OpeningTime.UnknownOpeningTime()
        // The result is also Unknown when the vendor is open right now, when the list is null or
        // empty, or when seven days pass without a result.
        if (!isDeliveryAllowed && !isPickupAllowed) return unknownOpeningTime

        if (!regularDays.isNullOrEmpty()) {
            // offset counts days ahead of today and maps to Today, Tomorrow or a named weekday.
            // The loop gives up after seven days of attempts.
            var offset = 0
            var nextDay = numericWeekDay
            while (offset < 7) {
                // Gathers the non-null schedules for the weekday being examined, since several may
                // share one day.
                val dayList = ArrayList<Schedule?>()
                regularDays.forEach { sch ->
                    sch?.takeIf { it.weekday == nextDay }?.apply {
                        dayList.add(this)
                    }
                }

                when {
                    dayList.isEmpty() -> { //no day is set
                        offset++
                        if (nextDay == 7) {
                            // Weekdays wrap from Sunday (7) back to Monday (1). For example, with
                            // today Saturday (6) and schedules only on Monday, offset reaches 2,
                            // which gives AnotherWeekDay(1).
                            nextDay = 1
                        } else nextDay++
                    }
                    // This branch is true only at offset 0, because seven steps never bring
                    // nextDay back to the starting weekday.
                    numericWeekDay == nextDay -> { //current day
                        if (isTimeOpen(dayList, currentTime, locale)) return unknownOpeningTime
                        val sch = findNextSchedule(currentTime, dayList, locale)
                        if (sch.openingTime != "-1") {
                            return OpeningTime.DeterminedOpeningTime(
                                formatTimeString(sch.openingTime, locale),
                                getOpeningDay(offset, nextDay)
                            )
                        } else {
                            offset++
                            if (nextDay == 7) {
                                nextDay = 1
                            } else nextDay++
                        }
                    }
                    else -> { //other day
                        // On later days the vendor is closed until then, so that day's earliest
                        // opening is the answer.
                        val sch = findEarliestSchedule(dayList, locale)
                        if (sch.openingTime != "-1") {
                            val openingTime = formatTimeString(sch.openingTime, locale)
                            return OpeningTime.DeterminedOpeningTime(openingTime, getOpeningDay(offset, nextDay))
                        } else {
                            offset++
                            if (nextDay == 7) {
                                nextDay = 1
                            } else nextDay++
                        }
                    }
                }
            }
        }
        return unknownOpeningTime
    }

    fun getCurrentWeekDay(): Int {
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]

        // Calendar numbers Sunday 1 to Saturday 7. For example, Monday (2) becomes 1 and Sunday
        // becomes 7.
        return if (dayOfWeek != Calendar.SUNDAY) {
            dayOfWeek - 1
        } else 7
    }

    fun toIso8601(date: String): String {
        val format = "yyyy-MM-dd HH:mm"
        val inputDateFormat = SimpleDateFormat(format)
        val outputDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        // Input is read in the default zone. The time 10:15 comes out as 10:15:00 followed by a
        // +HHMM offset such as +0100.
        return outputDateFormat.format(inputDateFormat.parse(date))
    }

    fun getOpeningDay(
        count: Int, weekDay: Int
    ): VendorOpeningDay {
        // The offset from getOpeningTime becomes Today at 0 and Tomorrow at 1. Anything larger
        // carries the weekday number.
        return when (count) {
            0 -> VendorOpeningDay.Today
            1 -> VendorOpeningDay.Tomorrow
            else -> VendorOpeningDay.AnotherWeekDay(weekDay)
        }
    }

    /**
     * Takes a Calendar.DAY_OF_WEEK value; getClosedInfo below numbers Monday as 1.
     */
    fun getClosedInfoResId(number: Int) = when (number) {
        // Values outside SUNDAY to SATURDAY, such as 0 or 8, fall through to the generic text.
        Calendar.SUNDAY -> R.string.NEXTGEN_CLOSED_INFO_SUNDAY
        Calendar.MONDAY -> R.string.NEXTGEN_CLOSED_INFO_MONDAY
        Calendar.TUESDAY -> R.string.NEXTGEN_CLOSED_INFO_TUESDAY
        Calendar.WEDNESDAY -> R.string.NEXTGEN_CLOSED_INFO_WEDNESDAY
        Calendar.THURSDAY -> R.string.NEXTGEN_CLOSED_INFO_THURSDAY
        Calendar.FRIDAY -> R.string.NEXTGEN_CLOSED_INFO_FRIDAY
        Calendar.SATURDAY -> R.string.NEXTGEN_CLOSED_INFO_SATURDAY
        else -> R.string.NEXTGEN_CLOSED_INFO
    }

    fun getClosedInfo(context: Context, number: Int): String = when (number) {
        // Here 1 means Monday and 7 means Sunday, matching getCurrentWeekDay. Any other value
        // gives the generic text.
        1 -> context.getString(R.string.NEXTGEN_CLOSED_INFO_MONDAY)
        2 -> context.getString(R.string.NEXTGEN_CLOSED_INFO_TUESDAY)
        3 -> context.getString(R.string.NEXTGEN_CLOSED_INFO_WEDNESDAY)
        4 -> context.getString(R.string.NEXTGEN_CLOSED_INFO_THURSDAY)
        5 -> context.getString(R.string.NEXTGEN_CLOSED_INFO_FRIDAY)
        6 -> context.getString(R.string.NEXTGEN_CLOSED_INFO_SATURDAY)
        7 -> context.getString(R.string.NEXTGEN_CLOSED_INFO_SUNDAY)
        else -> context.getString(R.string.NEXTGEN_CLOSED_INFO)
    }

    fun Calendar.isTodayCalendar(): Boolean {
        return DateUtils.isToday(timeInMillis)
    }

    fun Calendar.isYesterdayCalendar(): Boolean {
        // Shifts the instant forward by 24 hours' worth of milliseconds, then checks whether that
        // lands today.
        return DateUtils.isToday(timeInMillis - DateUtils.DAY_IN_MILLIS)
    }

    fun addTime(time: Long, timeUnit: TimeUnit, timestamp: Long): Long {
        // For example, 30 minutes adds 1,800,000 ms.
        return timestamp + timeUnit.toMillis(time)
    }

    /**
     * Other values use truncating division: 23 gives 0, 47 gives 1 and 48 gives 2.
     */
    fun toDays(hours: Int) = if (hours == 36) 2 else hours / 24

    fun formatDateTime(calendar: Calendar): String {
        val dateFormat = "dd/MM/yyyy"
        val timeFormat = "HH:mm"

        // Day and month are two digits with a 24-hour time, in the device's default zone.
        val datePart = DateFormat.format("$dateFormat $timeFormat", calendar.time).toString()
        return datePart.lowercase()
    }

    /**
     * isOpenNow reads the clock only through this method.
     */
    fun currentTimeMillis() = System.currentTimeMillis()
}
