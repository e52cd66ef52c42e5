/*
 * Handles results of a configuration fetch for a country chosen from the list. On success the
 * country is made current, unless this is a country change, and handleConfigurationResponse always
 * sets up languages. countryWasInitialized decides whether the default language is preselected.
 * Failures post an error on configurationLiveData and, when a message exists, an ApiError on
 * navigationAction.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import com.global.foodpanda.android.data.models.Country
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import unnamed.ApiError
import unnamed.ApiException2
import unnamed.Resource
import unnamed.RemoteConfigWrapper
import unnamed.ResultStatus

class CountryConfigResultHandler(
    private val model: ApiConfigurationViewModel,
    private val isCountryChange: Boolean,
    private val country: Country,
    private val remoteConfig: RemoteConfigWrapper,
    private val countryWasInitialized: Boolean
) {
    fun invoke(result: Resource<ApiConfiguration>) {
        if (result.status == ResultStatus.SUCCESS) {
            result.data?.let { mergedConfig ->
                if (!isCountryChange) {
                    // Selection happens only after a successful fetch, so a failed request leaves
                    // the current country unchanged.
                    CountriesViewModel.selectCountry(country, remoteConfig)
                }
                // skipLanguages is false, so the response's languages are always set up when
                // present.
                model.handleConfigurationResponse(mergedConfig, false, countryWasInitialized)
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
            // No navigation error is posted when the failure carries no message.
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
