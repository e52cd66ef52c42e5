/*
 * Runs the app's startup work on the splash screen and then decides which country to announce on
 * the event bus. onAttach fetches the countries and API-configuration view models, and onCreate
 * runs app setup. onActivityCreated may close the activity early, may post an init event, and
 * otherwise starts observeViewModels one second later. A country code that differs from the
 * default id is posted directly as a CountryEvent. The default id instead goes through
 * apiConfigurationViewModel.proceed(), and the shared ApiConfigObserver posts the default id when
 * that succeeds.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jumiafood.android.R
import com.global.foodpanda.android.custom.activities.FoodPandaActivity
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import unnamed.ApiConfigurationViewModel
import unnamed.AppInitializer
import unnamed.AppSetup
import unnamed.ConfigChangedEvent
import unnamed.CountriesViewModel
import unnamed.CountryEvent
import unnamed.DebugFlags
import unnamed.EventBus
import unnamed.InitEvent
import unnamed.NetworkChecker
import unnamed.PlatformUtils
import unnamed.PushNotifier
import unnamed.PushVoucherEvent
import unnamed.PushVoucherHandler
import unnamed.Resource
import unnamed.SessionTracker
import unnamed.SplashViewModel
import unnamed.ResultStatus
import unnamed.TimerUtils

class SplashFragment : Fragment(R.layout.splash_fragment) {

    /**
     * Both view models are assigned in onAttach, which runs before onViewCreated calls prefetch
     * and before the delayed observeViewModels reads them.
     */
    private lateinit var countriesViewModel: CountriesViewModel
    private lateinit var apiConfigurationViewModel: ApiConfigurationViewModel

    private var isFirstLaunch: Boolean = false
    /**
     * Set in onActivityCreated and reset to 0 once the elapsed time is logged, so a later call of
     * observeViewModels logs nothing.
     */
    private var startTimeMillis: Long = 0L

    override fun onAttach(context: Context) {
        super.onAttach(context)
        countriesViewModel = ViewModelProviders.of(this).get(CountriesViewModel::class.java)
        apiConfigurationViewModel =
            ViewModelProviders.of(this).get(ApiConfigurationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSetup.instance.setup()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isFirstLaunch = PlatformUtils.instance.checkFirstLaunch(context)
        val viewModel = ViewModelProviders.of(this)[SplashViewModel::class.java]
        startTimeMillis = System.currentTimeMillis()

        // Close right away when the activity was brought to front and carries a "from" extra
        activity?.let {
            // Returning here skips the debug init, the InitEvent and the delayed observation, so
            // no countries request is made.
            if (it.intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
                && it.intent.hasExtra("from")
            ) {
                it.finish()
                return
            }
        }
        if (DebugFlags.instance.isDebug()) {
            context?.let { initAppContext(it) }
        }

        // InitEvent is posted only when both checks pass: first launch and online.
        if (isFirstLaunch && NetworkChecker.instance.isOnline(context)) {
            EventBus.post(InitEvent())
        }
        // The Handler is bound to the calling thread's looper, so observation and the countries
        // request start 1000 ms later on that thread.
        Handler().postDelayed({ observeViewModels() }, 1000L)
    }

    private fun initAppContext(context: Context) {
        AppInitializer.init(context.applicationContext)
    }

    private fun observeViewModels() {
        if (startTimeMillis != 0L) {
            TimerUtils.logElapsed(startTimeMillis)
            startTimeMillis = 0
        }

        countriesViewModel.countriesState()
            .observe(this, Observer<Resource<Int>> { resource ->
                if (resource != null) {
                    when (resource.status) {
                        ResultStatus.SUCCESS -> {
                            val code = resource.data
                            if (code != null) {
                                // If the code equals defaultId(), the CountryEvent comes later
                                // from ApiConfigObserver after the configuration succeeds. Any
                                // other code, for example 5, is posted at once as CountryEvent(5).
                                // Null data and non-SUCCESS statuses are ignored.
                                if (code == ApiConfigurationViewModel.defaultId()) {
                                    apiConfigurationViewModel.proceed()
                                } else {
                                    EventBus.post(CountryEvent(code))
                                }
                            }
                        }
                    }
                }
            })

        // The countries observer is attached before this request is made.
        countriesViewModel.requestCountries()
        apiConfigurationViewModel.configurationState()
            .observe(this, ApiConfigObserver.instance)
    }

    /**
     * A single companion instance is shared and holds no fragment reference. Only a SUCCESS status
     * posts CountryEvent with the default id, which completes the default-id path.
     */
    private class ApiConfigObserver : Observer<Resource<out ApiConfiguration>> {
        override fun onChanged(resource: Resource<out ApiConfiguration>?) {
            if (resource != null) {
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        EventBus.post(
                            CountryEvent(
                                ApiConfigurationViewModel.defaultId()
                            )
                        )
                    }
                }
            }
        }

        companion object {
            val instance = ApiConfigObserver()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every observer owned by this fragment from the three LiveData sources.
        countriesViewModel.countriesStatus().removeObservers(this)
        countriesViewModel.countriesState().removeObservers(this)
        apiConfigurationViewModel.configurationState().removeObservers(this)
    }

    fun onEvent(event: ConfigChangedEvent) {
        context?.let {
            // Only runs while the fragment still has a context.
            PushNotifier.show(event.value, it)
        }
    }

    override fun onResume() {
        super.onResume()
        SessionTracker.track()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in onViewCreated, about a second before the delayed requestCountries call.
        countriesViewModel.prefetch()
    }

    fun onEvent(pushVoucherEvent: PushVoucherEvent) {
        pushVoucherEvent.voucher?.let {
            // Does nothing when the voucher is null or the fragment has no activity. The host
            // activity is passed as a FoodPandaActivity, with null as the last argument.
            activity?.let { it1 -> PushVoucherHandler.handle(it, it1 as FoodPandaActivity, null) }
        }
    }
}
