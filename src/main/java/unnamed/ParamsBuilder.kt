package unnamed

import android.content.Intent
import android.os.Build
import com.global.foodpanda.android.JumiaFoodApplication

/**
 * The parameters every tracked event carries (shop country, app version, device and the signed-in
 * customer), and the intent with which the lock screen opens the food app.
 */
object ParamsBuilder {

    /** Adds the global parameters to [params] and returns it; a null country code is left out. */
    @JvmStatic
    fun addGlobalParams(params: HashMap<String, String>, countryCode: String?): HashMap<String, String> {
        if (countryCode != null) params["country"] = countryCode
        params["app_version"] = AppUtils.getAppVersionName()
        params["device"] = "android"
        params["device_model"] = Build.MODEL
        params["device_manufacturer"] = Build.MANUFACTURER
        val metrics = JumiaFoodApplication.getContext().resources.displayMetrics
        params["display_size"] = "${metrics.widthPixels}x${metrics.heightPixels}"
        CustomerSession.getCustomerId()?.let { params["user_id"] = it }
        return params
    }

    /** The global parameters for the selected shop country. */
    @JvmStatic
    fun getCommonParams(): HashMap<String, String> = addGlobalParams(HashMap(), AppPreferences.selectedCountryCode)

    /** Starts the food app at its launcher screen. */
    @JvmStatic
    fun createIntent(): Intent = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage("com.jumiafood.android")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
