package unnamed

/**
 * The payment tabs: the first (COD_TYPE) holds every method but cash on delivery, the other cash
 * on delivery (payment type code COD).
 */
object PaymentModes {
    const val COD_TYPE = 0
    const val COD = "cod"
}
