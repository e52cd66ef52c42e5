package unnamed

import android.content.Context
import android.content.Intent
import com.global.foodpanda.android.mvvm.presentation.modules.basket.activity.BasketActivity

/** Intents that open the basket screen with the flags BasketActivity reads from its extras. */
object BasketIntents {
    @JvmStatic
    fun create(context: Context, isCheckout: Boolean, isDarkstore: Boolean): Intent =
        Intent(context, BasketActivity::class.java)
            .putExtra("isCheckout", isCheckout)
            .putExtra("isDarkstore", isDarkstore)
}
