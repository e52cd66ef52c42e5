package unnamed

/**
 * Carries whether the order is to be reported as late.
 */
class ReportLateOrderEvent(late: Boolean) : KeyHolder<Boolean>(late)
