package unnamed

import androidx.lifecycle.ProcessLifecycleOwner
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.mvvm.common.listeners.AppStateListener

/**
 * The start-up work the splash screen asks for before it reads the app's state: the translation
 * store that the start screens read is opened on the app's preferences, and AppStateListener is
 * made to follow the app's process lifecycle, so SplashActivity can tell a cold start
 * (IS_STARTING) from a return to the app. Runs once per process.
 */
object StartupInitializer {

    private var initialized = false

    fun initialize() {
        if (initialized) return
        initialized = true
        TranslationCache.init(JumiaFoodApplication.appPreferences())
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppStateListener())
    }
}
