package unnamed

import com.global.foodpanda.android.data.models.checkout.CartOption
import com.global.foodpanda.android.mvvm.data.models.BaseCartChoice

object HalfTypes {
    /** The position tag a cart option is sent with for a choice profile (full, left or right half). */
    @JvmStatic
    fun getDescription(halfType: Int): String = when (halfType) {
        BaseCartChoice.LEFT -> CartOption.PARAM_LEFT_TAG
        BaseCartChoice.RIGHT -> CartOption.PARAM_RIGHT_TAG
        else -> CartOption.PARAM_FULL_TAG
    }
}
