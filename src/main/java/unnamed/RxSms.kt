package unnamed

/**
 * One step of the phone verification flow, posted inside an [RxSmsObserver]. [data] tells the
 * code screen whether to send a verification; [code] is the pin read from a received SMS.
 */
class RxSms(val type: Type, val data: Boolean = true, val code: String? = null) {

    enum class Type {
        PHONE_CREATED,
        CHANGE_PHONE,
        VERIFICATION_NEEDED,
        PHONE_CHANGED,
        COMPLETED,
        POP_FRAGMENT,
        RECEIVED_SMS
    }
}
