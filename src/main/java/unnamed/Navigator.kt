package unnamed

import android.content.Context
import android.content.Intent
import com.global.foodpanda.android.activities.RestaurantActivity
import com.global.foodpanda.android.activities.UserLoginActivity
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity
import com.global.foodpanda.android.mvvm.presentation.modules.basket.activity.BasketActivity
import com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutActivity
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity

/**
 * Intents for the app's main screens.
 */
object Navigator {

    /** The basket, whose lines show as a dark store's when [isDarkstore]; [isCheckout] flags stock at checkout. */
    @JvmStatic
    fun createCheckoutIntent(context: Context, isCheckout: Boolean, isDarkstore: Boolean): Intent =
        Intent(context, BasketActivity::class.java)
            .putExtra("isCheckout", isCheckout)
            .putExtra("isDarkstore", isDarkstore)

    @JvmStatic
    fun createBasketIntent(context: Context): Intent = Intent(context, BasketActivity::class.java)

    @JvmStatic
    fun goToCheckoutActivity(context: Context): Intent =
        Intent(context, CheckoutActivity::class.java)

    /** The login screen, asked for by the step that [titleRes] names. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun goToLoginActivity(context: Context, titleRes: Int): Intent = Intent(context, UserLoginActivity::class.java)

    @JvmStatic
    fun getHomeIntent(context: Context): Intent =
        Intent(context, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

    @JvmStatic
    fun getRestaurantIntent(context: Context): Intent = Intent(context, RestaurantActivity::class.java)

    /** The app from its start, with everything above it cleared. */
    @JvmStatic
    fun getStartOverIntent(context: Context): Intent =
        Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
}
