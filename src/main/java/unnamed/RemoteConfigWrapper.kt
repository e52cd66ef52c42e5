/*
 * Implements DisplayableItem over Firebase Remote Config, reading each property from the shared
 * instance on every access. Values therefore reflect whatever configuration is active at that
 * moment.
 */
package unnamed

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Reads feature flags and settings from Firebase Remote Config.
 */
class RemoteConfigWrapper : DisplayableItem{

    /**
     * Nothing in this class fetches or activates, so values are the defaults or the last activated
     * ones.
     */
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    override val isGamAdsEnabled: Boolean
        get() = remoteConfig.getBoolean("enable_gam_ads")

    /**
     * The title is backed by the "end_session" key.
     */
    override val title: String
        get() = remoteConfig.getString("end_session")

    override val checkoutType: String
        get() = remoteConfig.getString("checkout_type")

    override val preorderBufferMinutes: Long
        get() = remoteConfig.getLong("preorder_buffer_minutes")

    override val reviewType: String
        get() = remoteConfig.getString("review_type")

    override val domainList: String
        get() = remoteConfig.getString("domain_list")

    override val appUpdate: String
        get() = remoteConfig.getString("app_update")
}
