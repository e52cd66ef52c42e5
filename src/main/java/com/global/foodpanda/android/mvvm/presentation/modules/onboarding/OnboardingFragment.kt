/*
 * Shows the onboarding screen: it fills in the selected language code and country flag, sets the
 * translation language and button texts, and wires three controls. Get started posts a navigation
 * event at once. The account button disables the controls and asks the view model to load; each
 * state it then emits marks the location flow shown, tracks the screen and posts the same
 * navigation event. The language and country container opens the countries screen with an
 * onboarding flag.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.onboarding

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.global.foodpanda.android.custom.views.FoodPandaButton
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.presentation.MainActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.google.android.material.imageview.ShapeableImageView
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.Analytics
import unnamed.EventBus
import unnamed.LoadingEvent
import unnamed.LocaleMapper
import unnamed.MyJumiaViewModel
import unnamed.NavigationEvent
import unnamed.OverlayEvent
import unnamed.SubscriptionGroup
import unnamed.TranslationProvider
import unnamed.ViewIds

@AndroidEntryPoint
class OnboardingFragment : Hilt_OnboardingFragment(R.layout.fragment_onboarding) {

    /**
     * Scoped to this fragment through viewModels(), so it lives as long as the fragment, not only
     * its view.
     */
    val viewModel: MyJumiaViewModel by viewModels()
    val subscriptions = SubscriptionGroup()

    /**
     * Toggles all three controls together, posting LoadingEvent when disabling and OverlayEvent
     * when enabling; it needs a live view, since requireView throws otherwise.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        EventBus.post(if (enabled) OverlayEvent() else LoadingEvent())
        requireView().findViewById<FoodPandaButton>(ViewIds.onboardingAccount).isEnabled = enabled
        requireView().findViewById<FoodPandaButton>(ViewIds.onboardingGetStarted).isEnabled = enabled
        requireView().findViewById<View>(ViewIds.onboardingLanguageCountryContainer).isEnabled = enabled
    }

    fun bindSelection() {
        val statusBarColor = ContextCompat.getColor(requireContext(), R.color.color_primary)
        (requireActivity() as MainActivity).window.statusBarColor = statusBarColor
        // Null when no language is selected, which leaves the label text null.
        var languageCode = CountriesViewModel.selectedLanguage()?.lanCode
        languageCode?.let {
            // Language 5 shows a different part of its code than the others
            languageCode = it.slice(if (CountriesViewModel.selectedLanguage()?.id == 5) 3 until 5 else 0 until 2)
        }
        requireView().findViewById<FoodPandaTextView>(ViewIds.onboardingLanguage).text = languageCode
        Glide.with(this)
            .load(CountriesViewModel.selectedCountry()?.imageUrl)
            .into(requireView().findViewById<ShapeableImageView>(ViewIds.onboardingCountry))
        // The translation language is set before the button texts are applied; with no language
        // selected, neither happens.
        CountriesViewModel.selectedLanguage()?.lanCode?.let {
            TranslationProvider.instance.setLanguage(LocaleMapper.map(it))
            val getStarted = requireView().findViewById<FoodPandaButton>(ViewIds.onboardingGetStarted)
            val account = requireView().findViewById<FoodPandaButton>(ViewIds.onboardingAccount)
            getStarted.setCustomText(R.string.NEXTGEN_ONBOARDING_GET_STARTED)
            account.setCustomText(R.string.NEXTGEN_ONBOARDING_ACCOUNT)
        }
    }

    fun setClickListeners() {
        requireView().findViewById<FoodPandaButton>(ViewIds.onboardingGetStarted).setOnClickListener {
            EventBus.post(NavigationEvent(-1))
        }
        requireView().findViewById<FoodPandaButton>(ViewIds.onboardingAccount).setOnClickListener {
            // Disabled before loading so further taps do nothing until onResume enables the
            // controls again.
            setButtonsEnabled(false)
            viewModel.load()
        }
        requireView().findViewById<View>(ViewIds.onboardingLanguageCountryContainer).setOnClickListener {
            findNavController().navigate(R.id.action_onboardingFragment_to_countriesFragment, bundleOf("onboarding" to true))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, such as coming back from the countries screen,
        // re-enabling controls the account button disabled.
        setButtonsEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, because every step looks up views through requireView.
        bindSelection()
        setClickListeners()
        observeViewModel()
    }

    fun observeViewModel() {
        // Tied to viewLifecycleOwner so observation stops with the view; the emitted value is
        // ignored.
        viewModel.state().observe(viewLifecycleOwner) {
            LocationFlowViewModel.markShown(true)
            Analytics.trackScreen()
            EventBus.post(NavigationEvent(-1))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
