package unnamed

import com.global.foodpanda.android.data.models.MobileCountryCode

/**
 * Told when a mobile country code is chosen.
 */
interface MobileCountryCodeListener {
    fun onMobileCountryCodeSelected(country: MobileCountryCode)
}
