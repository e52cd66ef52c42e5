/*
 * Converts between the four delivery-choice strings and a navigation Bundle. toBundle writes each
 * value under the key that fromBundle reads back, so a round trip gives an equal object.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of deliveryMethodsFragment in checkout_navigation_graph: the delivery choice the
 * screen starts from, which it restores when left without saving.
 */
data class DeliveryMethodsFragmentArgs(
    val deliveryType: String = "",
    val scheduleType: String = "",
    val scheduledDate: String = "",
    val scheduledTime: String = ""
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("deliveryType", deliveryType)
        putString("scheduleType", scheduleType)
        putString("scheduledDate", scheduledDate)
        putString("scheduledTime", scheduledTime)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeliveryMethodsFragmentArgs {
            bundle.classLoader = DeliveryMethodsFragmentArgs::class.java.classLoader
            // A missing key or a null value reads as "", the same as each constructor default. An
            // empty bundle therefore yields four empty strings.
            return DeliveryMethodsFragmentArgs(
                bundle.getString("deliveryType") ?: "",
                bundle.getString("scheduleType") ?: "",
                bundle.getString("scheduledDate") ?: "",
                bundle.getString("scheduledTime") ?: ""
            )
        }
    }
}
