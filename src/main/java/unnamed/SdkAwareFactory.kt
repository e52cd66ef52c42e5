/*
 * Chooses the dispatcher source by Android SDK level, read through reflection with any failure
 * counted as unknown: level 24 or above gets ThreadLocalRandomSource, and lower levels get the
 * superclass's source.
 */
package unnamed

internal open class SdkAwareFactory : SuppressingExceptionHandler() {

    object SdkVersionHolder {
        // null when the SDK level can't be read or is not positive
        private val sdkInt: Int? = try {
            (Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int)?.takeIf { it > 0 }
        } catch (e: Throwable) {
            null
        }
        /**
         * An unknown level compares as 1, so it passes every check; e.g. 23 against 24 gives -1
         * and false, while null gives true.
         */
        fun isSdkAtLeast(version: Int) = (sdkInt?.compareTo(version) ?: 1) >= 0
    }

    override fun createDispatcher(): IntSource =
        if (SdkVersionHolder.isSdkAtLeast(24)) {
            ThreadLocalRandomSource()
        } else {
            super.createDispatcher()
        }
}
