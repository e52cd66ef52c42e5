package unnamed

import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel

/**
 * Switches the country configuration turns on.
 */
object FeatureFlags {

    /**
     * Whether checkout first asks the account portal about the customer's session.
     */
    @JvmStatic
    fun isLoginCheckEnabled(): Boolean = ApiConfigurationViewModel.getApiConfiguration().isMyJumiaEnabled
}
