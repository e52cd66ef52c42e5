/*
 * Fills the onboarding screen with the current language code, country flag and translated button
 * texts, and routes its three controls. On view creation the UI is filled, click listeners are
 * attached and view-model results are observed, in that order, so every lookup runs against an
 * inflated view. Get started posts ScreenIdValue(-1) on the EventBus. The account button disables
 * the controls and resets the view model, whose account result later updates the onboarding flags,
 * clears auth state and posts the same event. The language/country control navigates to the
 * countries screen, and onResume re-enables the controls.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.appstart.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.global.foodpanda.android.custom.views.FoodPandaButton
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.MainActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.google.android.material.imageview.ShapeableImageView
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.ConfigChangeObserver
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.LoadingStopEvent
import unnamed.Navigator
import unnamed.NetworkChecker
import unnamed.PreferenceFlags
import unnamed.ScreenIdValue
import unnamed.ScreenLock
import unnamed.StringResolver
import unnamed.TranslationCache
import unnamed.ViewIds

@AndroidEntryPoint
class OnboardingFragment : Hilt_OnboardingFragment(R.layout.fragment_onboarding) {


    private val viewModel : ConfigChangeObserver by viewModels()
    private val disposables = CompositeDisposable()

    private fun onGetStartedClicked(view: View) {
        EventBus.post(ScreenIdValue(-1))
    }

    /**
     * The controls stay disabled until onResume runs again, so further taps cannot start another
     * action while this one is pending.
     */
    private fun onAccountClicked(view: View) {
        setButtonsEnabled(false)
        viewModel.resetState()

    }

    private fun onLanguageCountryClicked(view: View) {
        findNavController().navigate(
            R.id.action_onboardingFragment_to_countriesFragment,
            bundleOf("onboarding" to true)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()
        // Always re-enable when coming back
        setButtonsEnabled(true)
    }

    /**
     * Toggles all three controls as one unit and posts a different EventBus event for each
     * direction. requireView() throws when no view exists, so this must only run while the
     * fragment's view is alive.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        if (enabled)
            EventBus.post(ScreenLock())
        else
            EventBus.post(LoadingStopEvent())
        requireView().findViewById<FoodPandaButton>(ViewIds.onboardingAccount).isEnabled = enabled
        requireView().findViewById<FoodPandaButton>(ViewIds.onboardingGetStarted).isEnabled =
            enabled
        requireView().findViewById<View>(ViewIds.onboardingLanguageCountryContainer).isEnabled =
            enabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateUi(view)
        bindClickListeners()
        observeViewModel()

    }

    private fun updateUi(view: View) {
        (requireActivity() as MainActivity).window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.color_primary)
        // Shows two characters of the current language code. When the language id equals
        // languageId (5), characters 3–4 are taken; otherwise characters 0–1 are taken, so "ab-CD"
        // gives "CD" or "ab". The code must be at least five or two characters long, or substring
        // throws. A null language or null lanCode leaves the text null.
        val currentLanguage = CountriesViewModel.resolveCurrentLanguage()?.lanCode?.let { lanCode ->

            val language = CountriesViewModel.resolveCurrentLanguage()

            if (language != null && language.id == languageId) {
                lanCode.substring(3 until 5)
            } else {
                lanCode.substring(0 until 2)
            }

        }
        requireView().findViewById<FoodPandaTextView>(ViewIds.onboardingLanguage).apply {
            text = currentLanguage
        }
        val currentCountry = CountriesViewModel.resolveCurrentCountry()
        Glide.with(this).load(currentCountry?.imageUrl)
            .into(requireView().findViewById<ShapeableImageView>(ViewIds.onboardingCountry))

        // The string resolver gets the cached translations for the language before the button
        // texts are set, so both buttons are relabelled after that update. Nothing is changed when
        // the language or its code is null.
        CountriesViewModel.resolveCurrentLanguage()?.let { language ->
            language.lanCode?.let { lang ->
                with(StringResolver.getInstance()) {
                    update(TranslationCache.getTranslations(lang))
                }
                requireView().findViewById<FoodPandaButton>(ViewIds.onboardingGetStarted)
                    .setCustomText(R.string.NEXTGEN_ONBOARDING_GET_STARTED)
                requireView().findViewById<FoodPandaButton>(ViewIds.onboardingAccount)
                    .setCustomText(R.string.NEXTGEN_ONBOARDING_ACCOUNT)
            }
        }


        // Leaves updateUi when the fragment has no context. When the network is connected, the
        // venture brand image replaces the default brand and onboarding images; otherwise the
        // layout's own visibilities stay.
        if (NetworkChecker.isConnected(context ?: return)) {
            val brandImage = view.findViewById<View>(R.id.onboarding_brand_image)
            val ventureBrandImage = view.findViewById<View>(R.id.onboarding_brand_image_venture)
            val onboardingImage = view.findViewById<View>(R.id.onboarding_image)
            brandImage.visibility = View.GONE
            ventureBrandImage.visibility = View.VISIBLE
            onboardingImage.visibility = View.GONE
        }

    }

    /**
     * Method references bind each control to its handler, and each view id must exist in the
     * inflated layout.
     */
    private fun bindClickListeners() {
        requireView().findViewById<FoodPandaButton>(ViewIds.onboardingGetStarted)
            .setOnClickListener(::onGetStartedClicked)

        requireView().findViewById<FoodPandaButton>(ViewIds.onboardingAccount)
            .setOnClickListener(::onAccountClicked)

        requireView().findViewById<View>(ViewIds.onboardingLanguageCountryContainer)
            .setOnClickListener(::onLanguageCountryClicked)
    }

    /**
     * Both observations are tied to viewLifecycleOwner, so they are registered again on each
     * onViewCreated.
     */
    private fun observeViewModel() {
        //Normally viewLifecycleOwner is preferred for local lifecycle ownership because it scopes
        // LiveData observations to the View’s lifecycle, ensuring they’re automatically removed
        // when the view is destroyed. This avoids memory leaks and unnecessary callbacks.
        viewModel.accountResult()
            .observe(viewLifecycleOwner) {
                // Records the onboarding login, clears the show-onboarding flag and the auth
                // state, then posts ScreenIdValue(-1), the same event the get-started button
                // sends.
                PreferenceFlags.setOnBoardingLogin(true)
                PreferenceFlags.clearShowOnboarding()
                AuthViewModel.clearAuthState()
                EventBus.post(ScreenIdValue(-1))

            }
        // Without the account portal the app's own login screen is asked for; its completion
        // reaches accountResult.
        viewModel.getLoginState().observe(viewLifecycleOwner) { loginShown ->
            if (loginShown) startActivity(Navigator.goToLoginActivity(requireContext(), R.string.NEXTGEN_ONBOARDING_ACCOUNT))
        }
    }

    /**
     * Compared with the current language's id in updateUi to choose which part of the language
     * code is shown.
     */
    val languageId: Int = 5
}
