/*
 * Turns each configuration result from a current-country refetch into ViewModel updates. A success
 * with data goes to handleConfigurationResponse. A failure posts an error on configurationLiveData
 * and, when a message is present, an ApiError on navigationAction.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import unnamed.ApiError
import unnamed.ApiException2
import unnamed.Resource
import unnamed.ResultStatus

class ConfigurationResultHandler(
    private val model: ApiConfigurationViewModel,
    private val isAppInit: Boolean,
    private val isLanguageChange: Boolean
) {
    fun invoke(result: Resource<ApiConfiguration>) {
        if (result.status == ResultStatus.SUCCESS) {
            // The init flag is passed as skipLanguages, so init-step refetches save without
            // redoing language setup; isLanguageChange asks for default-language preselection. A
            // success with null data does nothing.
            result.data?.let { mergedConfig ->
                model.handleConfigurationResponse(
                    mergedConfig,
                    isAppInit,
                    isLanguageChange
                )
            }
        } else {
            model.configurationLiveData.postValue(
                Resource.error(
                    ApiException2(
                        result.error?.statusCode.toString(),
                        result.error?.message
                    )
                )
            )
            // ApiError takes the message first and the code second, the reverse of ApiException2.
            result.error?.message?.let {
                val navigationError = ApiError(
                    it,
                    result.error?.statusCode.toString()
                )
                model.navigationAction.postValue(Resource.error(navigationError))
            }
        }
    }
}
