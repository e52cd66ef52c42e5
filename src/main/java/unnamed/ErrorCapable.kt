package unnamed

/** A form view that can show a validation error, given as a string resource. */
interface ErrorCapable {
    fun applyError(errorResId: Int)
}
