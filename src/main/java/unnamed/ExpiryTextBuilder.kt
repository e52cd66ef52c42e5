package unnamed

import java.util.Locale

/**
 * Writes a card expiry as the user sees it: "mm / yy". A pending month or year is one the user is
 * still typing, shown as its single digit (a pending month without the separator).
 */
class ExpiryTextBuilder {
    private var month = -1
    private var year = -1
    private var monthPending = false
    private var yearPending = false

    fun setMonth(month: Int) {
        this.month = month
    }

    fun setYear(year: Int) {
        this.year = year
    }

    fun setMonthPending(pending: Boolean) {
        monthPending = pending
    }

    fun setYearPending(pending: Boolean) {
        yearPending = pending
    }

    fun isMonthPending(): Boolean = monthPending

    /** The month as shown: one digit while pending, else two ("05"); "" before any month. */
    fun getMonthText(): String = when {
        month < 0 -> ""
        monthPending -> month.toString()
        else -> String.format(Locale.US, "%02d", month)
    }

    fun build(): String {
        if (month < 0 || monthPending) return getMonthText()
        val text = StringBuilder(getMonthText()).append(" / ")
        if (year >= 0) text.append(if (yearPending) year.toString() else String.format(Locale.US, "%02d", year))
        return text.toString()
    }
}
