package unnamed

import android.content.Context
import android.content.Intent
import com.global.foodpanda.android.activities.OrderStatusActivity

/**
 * Intents for screens that fragments open.
 */
object IntentFactory {

    /** The status screen of a placed order (its code and vendor go in as extras). */
    @JvmStatic
    fun createCheckoutIntent(context: Context?): Intent = Intent(context, OrderStatusActivity::class.java)
}
