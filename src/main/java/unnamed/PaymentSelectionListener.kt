package unnamed

import com.global.foodpanda.android.data.models.PaymentType

/**
 * Told which payment method was chosen: one paid on delivery, or one paid online whose options
 * are to be shown.
 */
interface PaymentSelectionListener {
    fun onPaymentMethodSelected(paymentType: PaymentType)

    fun onShowPaymentOptions(paymentType: PaymentType)
}
