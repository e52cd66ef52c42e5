package unnamed

import android.content.Context
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.checkout.ShoppingCart

/**
 * The application's stores, opened at start-up over the application's key-value store: the
 * preferences, the saved cart, the vouchers, the cached translations (the language last chosen is
 * applied at once) and the event trackers.
 */
object AppState {

    @JvmStatic
    fun init(context: Context) {
        val preferences = JumiaFoodApplication.appPreferences()
        AppPreferences.init(preferences, null)
        CartStorage.setPreferences(preferences, preferences)
        VoucherStorage.initialize(preferences, null)
        TranslationCache.init(preferences)
        StringResolver.loadStringIds(context)
        AppPreferences.getCurrentLanguage()?.lanCode?.let { languageCode ->
            TranslationCache.getTranslations(languageCode)?.let { StringResolver.getInstance().setOverrides(it) }
        }
        FirebaseEventTracker.getInstance().initialize()
    }

    /** The cart saved in the last run, or null. */
    @JvmStatic
    fun getShoppingCart(): ShoppingCart? = CartStorage.cart
}
