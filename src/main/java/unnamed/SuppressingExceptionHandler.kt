/*
 * Records suppressed exceptions with Throwable.addSuppressed on SDK 19 or higher, and otherwise
 * defers to the base handler.
 */
package unnamed

public open class SuppressingExceptionHandler : ExceptionHandler() {

    override fun recordSuppressed(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.recordSuppressed(cause, exception)
        }
    }

    /**
     * An unknown SDK level counts as new enough.
     */
    fun isAtLeastSdk(sdkInt: Int) = BuildInfo.sdkInt == null || BuildInfo.sdkInt >= sdkInt

    internal object BuildInfo {

        /**
         * Read by reflection, so it is null off Android or when the field is missing or not
         * positive.
         */
        @JvmField
        val sdkInt = try {
            (Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int)?.takeIf { it > 0 }
        } catch (t: Throwable) {
            null
        }
    }
}
