package unnamed

/**
 * Told to enable or disable the JumiaPay agreement for the chosen payment method.
 */
interface AgreementListener {
    fun enableAgreement()

    fun disableAgreement()
}
