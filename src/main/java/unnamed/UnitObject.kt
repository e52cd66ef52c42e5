package unnamed

/**
 * Singleton unit object.
 */
object UnitObject {
    /**
     * Prints the same text as kotlin.Unit.
     */
    override fun toString(): String {
        return "kotlin.Unit"
    }
}
