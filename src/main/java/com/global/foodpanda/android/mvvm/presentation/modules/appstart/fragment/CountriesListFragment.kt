/*
 * Shows the selectable countries in a RecyclerView under a custom toolbar and hands a tapped
 * country to ApiConfigurationViewModel to load its configuration. The result comes back through
 * navigationAction, which is observed only between onResume and onPause and is handled by
 * handleCountriesResult. On success that method posts EventBus events for the next screen and the
 * chosen country. On failure it shows a toast.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.appstart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.Country
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ConfigChangeObserver
import unnamed.CountryAdapter
import unnamed.CountrySelectedEvent
import unnamed.EventBus
import unnamed.ItemClickListener
import unnamed.RemoteConfigWrapper
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.ScreenIdValue
import unnamed.StringResolver

/**
 * Implements ItemClickListener so that CountryAdapter can report taps on a row back to
 * onItemClick.
 */
@AndroidEntryPoint
class CountriesListFragment : Hilt_CountriesListFragment(R.layout.fragment_countries_list_layout),
    ItemClickListener<Country> {

    @Inject
    lateinit var remoteConfig: RemoteConfigWrapper

    private val countriesViewModel: CountriesViewModel by viewModels()

    /**
     * Scoped to this fragment and created lazily, so it is first built when onResume or a click
     * touches it.
     */
    private val apiConfigViewModel by lazy {
        ViewModelProvider(this).get(ApiConfigurationViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        apiConfigViewModel.navigationAction.removeObservers(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        apiConfigViewModel.navigationAction.removeObservers(this)
    }

    /**
     * Pairs with onResume. LiveData.observe adds a new observer for each lambda, so removing them
     * here keeps exactly one observer after every resume.
     */
    override fun onPause() {
        super.onPause()
        apiConfigViewModel.navigationAction.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        // The owner is the fragment itself, not viewLifecycleOwner, so results are delivered
        // whenever the fragment is at least started.
        apiConfigViewModel.navigationAction.observe(this) { handleCountriesResult(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window = requireActivity().window
        window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.white)
        //Toolbar with title
        val inflater = LayoutInflater.from(context)
        val header = requireView().findViewById<Toolbar>(R.id.countriesToolbar)
        // Inflated with attachToRoot false and added to the Toolbar explicitly below, so
        // toolbarView holds the inflated layout rather than the parent.
        val toolbarView = inflater.inflate(R.layout.toolbar_layout, header, false)
        val toolbarTitle = StringResolver.resolve(context, R.string.NEXTGEN_SEARCH_COUNTRY)
        toolbarView.findViewById<FoodPandaTextView>(R.id.tv_toolbar_title).text = toolbarTitle
        header.addView(toolbarView)

        //Adapter
        val selectedCountry: Country? = CountriesViewModel.resolveCurrentCountry()
        // A null or empty list leaves the RecyclerView without an adapter, so nothing is shown.
        countriesViewModel.getCountries()?.let { countries ->
            if (countries.isNotEmpty()) {
                // selectedCountry may be null when no current country resolves. Passing this
                // routes row clicks to onItemClick.
                val adapter = CountryAdapter(selectedCountry, countries, this)
                val rvCountriesList: RecyclerView = requireView().findViewById(R.id.rvCountriesList)
                rvCountriesList.layoutManager = LinearLayoutManager(context)
                rvCountriesList.adapter = adapter
            }
        }


        //Back
        if (findNavController().previousBackStackEntry != null) {
            // The back button lives inside the inflated toolbar layout.
            val backButton: AppCompatImageView = toolbarView.findViewById(R.id.iv_toolbar_back)
            // The close icon is shown only when there is a previous back-stack entry to return to.
            // As the first destination, the button keeps its layout defaults.
            backButton.let {
                it.visibility = View.VISIBLE
                it.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_home_close
                    )
                )
                it.setOnClickListener { v ->
                    onBackClicked(v)
                }
            }
        }

        //updating the CountriesViewModel Singleton
        CountriesViewModel.initialized = arguments?.getBoolean("onboarding") ?: false
    }

    private fun onBackClicked(view: View) {
        // Pops to the previous back-stack entry.
        findNavController().navigateUp()
    }

    override fun onItemClick(position: Int, item: Country) {
        // The row position is ignored. Any outcome posted to navigationAction is handled by
        // handleCountriesResult while the fragment is resumed.
        apiConfigViewModel.loadCountryConfiguration(item, false, remoteConfig = remoteConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Delegates entirely to the base class, which was given the fragment layout id in its
        // constructor.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun handleCountriesResult(navigationResult: Resource<*>?) {
        // A null result, or any status other than SUCCESS or FAILURE, is ignored.
        when (navigationResult?.status) {
            ResultStatus.SUCCESS -> {
                if (com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel.getApiConfiguration().isMyJumiaEnabled()) {
                    ConfigChangeObserver.initialize(requireContext())
                }
                // data is cast to a nullable Int navigation action id. A null id skips both events
                // below.
                val actionId = navigationResult.data as Int?
                if (actionId != null) {
                    // The screen event is posted only while this fragment is still the current
                    // destination and the id is one of the two listed actions. Any other id posts
                    // nothing here.
                    if (findNavController().currentDestination?.id == R.id.countriesListFragment) {
                        when (actionId) {
                            R.id.action_countriesListFragment_to_languagesListFragment, R.id.action_countriesListFragment_to_onboardingFragment -> {
                                EventBus.post(ScreenIdValue(actionId))
                            }
                        }
                    }

                    // Posted whenever a non-null action id arrived, whatever the current
                    // destination, provided a current country resolves.
                    val country = CountriesViewModel.resolveCurrentCountry()
                    if (country != null) {
                        EventBus.post(CountrySelectedEvent(country))
                    }
                }
            }
            ResultStatus.FAILURE -> {
                val error = navigationResult.error
                // A failure without an error object shows no toast.
                if (error != null) {
                    Toast.makeText(requireContext(), error.message, Toast.LENGTH_LONG).show()

                }
            }
            else -> {}
        }
    }


}
