package unnamed

/**
 * Carries whether a prime payment is pending.
 */
class PaymentEvent(pending: Boolean) : KeyHolder<Boolean>(pending)
