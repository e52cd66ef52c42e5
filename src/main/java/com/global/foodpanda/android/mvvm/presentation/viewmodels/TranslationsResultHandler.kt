/*
 * Handles translation fetch results. On success it stores the items under the requested language,
 * posts onboarding or -1 navigation for app-init calls, and reports translationsState and
 * readyState. On failure it reports the error, sets readyState to false and logs. Every update
 * uses setValue, so invoke must run on the main thread.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import android.util.Log
import com.global.foodpanda.android.data.models.TranslationData
import com.global.foodpanda.android.data.models.TranslationItem
import com.jumiafood.android.R
import unnamed.ApiError
import unnamed.Resource
import unnamed.PreferenceFlags
import unnamed.ResultStatus

class TranslationsResultHandler(
    private val model: ApiConfigurationViewModel,
    private val languageCode: String,
    private val isAppInit: Boolean,
    private val countriesWereInitialized: Boolean,
) {
    fun invoke(result: Resource<TranslationData>) {
        if (result.status == ResultStatus.SUCCESS) {
            result.data?.let {
                val translationDataList: ArrayList<TranslationItem> = it.translationItems
                model.storeTranslations(translationDataList, languageCode)
                // Only app-init calls navigate; setupLanguages's preselection passes false so its
                // language-list navigation is not replaced.
                if (isAppInit) {
                    if (PreferenceFlags.shouldShowOnboarding()) {
                        // True comes from the single-language path in setupLanguages, where the
                        // language screen was skipped, so navigation starts from the country list.
                        val navigationId = if (countriesWereInitialized) {
                            R.id.action_countriesListFragment_to_onboardingFragment
                        } else {
                            R.id.action_languagesListFragment_to_onboardingFragment
                        }
                        model.navigationAction.setValue(Resource.success(navigationId))
                    } else {
                        // -1 tells observers that translations are done and no onboarding follows.
                        model.navigationAction.setValue(Resource.success(-1))
                    }
                }
                model.translationsState.setValue(Resource.success(true))
                // Ready is true only once setupLanguages has run in this ViewModel.
                model.readyState.setValue(Resource.success(model.languagesSelected))
            }
        } else {
            // The code goes first and the message second here, the reverse of the configuration
            // handlers' ApiError.
            val translationError = ApiError(
                result.error?.statusCode.toString(),
                result.error?.message
            )
            model.translationsState.setValue(Resource.error(translationError))
            model.readyState.setValue(Resource.success(false))
            Log.i("API CONFIGURATION ERROR", " => " + result.error?.message)
        }
    }
}
