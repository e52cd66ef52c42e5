package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import java.util.concurrent.atomic.AtomicInteger

/**
 * Network-side settings and checks: the language code the API is asked to answer in (sent by
 * ApiHelper with every request), whether the country's API root is configured, whether the
 * session was ended, and connectivity.
 */
class NetworkUtils {

    fun isConnected(fragment: Fragment): Boolean = NetworkChecker.isConnected(fragment.context)

    companion object {
        @JvmField
        val INSTANCE = NetworkUtils()

        private var languageCode: String? = null
        private var configured = false
        private var sessionEnded = false

        // Id 1 is the chat summary notification's, so generated ids start above it.
        private val lastId = AtomicInteger(1)

        fun getLanguageCode(): String? = languageCode

        fun setLanguageCode(code: String?) {
            languageCode = code
        }

        /**
         * A language chosen by the user: later requests ask for it.
         */
        fun updateLanguage(context: Context, code: String?) {
            setLanguageCode(code)
        }

        fun setConfigured(isConfigured: Boolean) {
            configured = isConfigured
        }

        fun setSessionEnded(isSessionEnded: Boolean) {
            sessionEnded = isSessionEnded
        }

        fun isNetworkConnected(context: Context?): Boolean = NetworkChecker.isConnected(context)

        /** A new id on each call, for notifications that must not replace each other. */
        fun generateId(): Int = lastId.incrementAndGet()
    }
}
