package unnamed

/** Whether this run of the app registered a new customer. */
object RegistrationFlags {

    private var registrationCompleted = false

    fun setRegistrationCompleted(completed: Boolean) {
        registrationCompleted = completed
    }

    fun isRegistrationCompleted(): Boolean = registrationCompleted
}
