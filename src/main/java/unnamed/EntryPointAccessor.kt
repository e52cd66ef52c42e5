package unnamed

import android.content.Context

/**
 * Gets an entry point from the application context.
 */
object EntryPointAccessor {
    @JvmStatic
    fun <T> getEntryPoint(context: Context, entryPoint: Class<T>): T {
        // Always resolves through the application context, so any Context reaches the same
        // component.
        val componentProvider = ComponentProvider.get(
            context.applicationContext
        )
        return EntryPointsHelper.get(componentProvider, entryPoint)
    }
}
