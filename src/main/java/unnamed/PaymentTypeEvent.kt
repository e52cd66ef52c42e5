package unnamed

import com.global.foodpanda.android.data.models.PaymentType

/**
 * Posted when a payment method is picked.
 */
class PaymentTypeEvent(val paymentType: PaymentType)
