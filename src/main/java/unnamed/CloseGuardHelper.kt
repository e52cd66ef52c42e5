/*
 * Finds CloseGuard's static get, open(String) and warnIfOpen methods by reflection in create and
 * keeps them. open fetches a guard, opens it with the given string and returns it, or null;
 * warnIfOpen calls the warning on that guard and returns whether the call completed. Every
 * reflective failure is swallowed, so callers only see null or false.
 */
package unnamed

import java.lang.reflect.Method

/**
 * Reflective access to dalvik.system.CloseGuard; the methods are null where it is not available.
 */
class CloseGuardHelper(private val getMethod: Method?, private val openMethod: Method?, private val warnIfOpenMethod: Method?) {

    companion object Factory {

        fun create(): CloseGuardHelper {

            var getter: Method? = null
            var warnIfOpenMethod: Method? = null
            var openMethod: Method? = null
            // Fields are assigned only after all three lookups succeed, so the helper holds either
            // every method or none.
            try {
                val klass = Class.forName("dalvik.system.CloseGuard")
                val method = klass.getMethod("get")
                val open = klass.getMethod("open", String::class.java)
                val warnIfOpen = klass.getMethod("warnIfOpen")
                getter = method
                openMethod = open
                warnIfOpenMethod = warnIfOpen
            } catch (ignored: Exception) {
            }

            return CloseGuardHelper(getter, openMethod, warnIfOpenMethod)
        }
    }

    fun open(closer: String): Any? {
        if (getMethod != null) {
            try {
                val closeGuardInstance = getMethod.invoke(null)
                openMethod!!.invoke(closeGuardInstance, closer)
                return closeGuardInstance
            } catch (ignored: Exception) {
            }
        }

        return null
    }

    fun warnIfOpen(closeGuardInstance: Any?): Boolean {
        var reported = false
        if (closeGuardInstance != null) {
            try {
                warnIfOpenMethod!!.invoke(closeGuardInstance)
                reported = true
            } catch (ignored: Exception) {
            }
        }
        return reported
    }
}
