package unnamed

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The home-screen experiment that Remote Config switches: with vendors optimization on, the vendor
 * list takes the place of the home feed. Off unless Remote Config turns it on.
 */
class HomeExperiment private constructor() {

    fun isVendorsOptimizationEnabled(): Boolean =
        FirebaseRemoteConfig.getInstance().getBoolean("vendors_optimization")

    companion object {
        private val instance = HomeExperiment()

        @JvmStatic
        fun getInstance(context: Context): HomeExperiment = instance
    }
}
