package unnamed

import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDate

/**
 * The countdown of an order to its delivery.
 */
class OrderCountDownTimer : ProgressCountDownTimer {

    /** [millis] left, out of the same span. */
    constructor(listener: ProgressCountDownTimer.Listener?, millis: Long) : super(listener, millis, millis)

    /** [remainingMillis] left, out of the whole span [totalMillis] from order to delivery. */
    constructor(listener: ProgressCountDownTimer.Listener?, remainingMillis: Long, totalMillis: Long) : super(listener, remainingMillis, totalMillis)

    /** Until [deliveryTime], out of the span from [orderedAt] to it. */
    constructor(listener: ProgressCountDownTimer.Listener?, deliveryTime: OrderStatusDate, orderedAt: OrderStatusDate) : super(
        listener,
        deliveryTime.asCalendar.timeInMillis - System.currentTimeMillis(),
        deliveryTime.asCalendar.timeInMillis - orderedAt.asCalendar.timeInMillis
    )
}
