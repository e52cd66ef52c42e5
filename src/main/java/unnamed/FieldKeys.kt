package unnamed

/** Names of the customer form's fields. */
object FieldKeys {
    /** The e-mail field, which the newsletter requests are about. */
    const val EMAIL = "email"
}
