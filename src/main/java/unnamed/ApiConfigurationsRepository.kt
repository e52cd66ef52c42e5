package unnamed

import com.global.foodpanda.android.data.models.TranslationData
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import kotlinx.coroutines.flow.flow

class ApiConfigurationsRepository constructor(private val apiHelper: ApiHelper) : BaseFoodResponse() {
    companion object {
        /**
         * Read through on every access, so it reflects the current AppPreferences value rather than
         * a cached copy.
         */
        fun getDefaultConfiguration(): ApiConfiguration = AppPreferences.currentApiConfiguration
    }

    /**
     * Cold flow: the call runs on each collection and emits exactly one wrapped result.
     */
    suspend fun getApiConfigurations(countryCode: String, force: Boolean) = flow {
        emit(safeApiCall { apiHelper.getApiConfiguration(countryCode, force) })
    }

    suspend fun getTranslations() = flow {
        emit(safeApiCall { apiHelper.getTranslations() })
    }
}
