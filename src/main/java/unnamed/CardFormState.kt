package unnamed

/**
 * The state of each field of the card form: 0 empty, 1 incomplete, 2 invalid, 3 valid.
 */
class CardFormState {

    var cardNumberState = 0
    var holderNameState = 0
    var securityCodeState = 0
    var expiryDateState = 0

    /** True when every field is valid. */
    fun isValid(): Boolean =
        cardNumberState == VALID && holderNameState == VALID && securityCodeState == VALID && expiryDateState == VALID

    companion object {
        const val VALID = 3
    }
}
