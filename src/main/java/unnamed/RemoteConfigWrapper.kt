package unnamed

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Reads feature flags and settings from Firebase Remote Config.
 */
class RemoteConfigWrapper : DisplayableItem{

    /**
     * Values are read on every call from the active config. Missing keys yield Remote Config
     * defaults: false, an empty string or 0.
     */
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    override fun isAvailable(): Boolean {
        return remoteConfig.getBoolean("enable_gam_ads")
    }

    override fun getTitle(): String {
        return remoteConfig.getString("end_session")
    }

    override fun getSubtitle(): String {
        return remoteConfig.getString("checkout_type")
    }

    override fun getTimestamp(): Long {
        return remoteConfig.getLong("preorder_buffer_minutes")
    }

    override fun getImageUrl(): String {
        return remoteConfig.getString("review_type")
    }

    override fun getLink(): String {
        return remoteConfig.getString("domain_list")
    }

    override fun getDescription(): String {
        return remoteConfig.getString("app_update")
    }
}
