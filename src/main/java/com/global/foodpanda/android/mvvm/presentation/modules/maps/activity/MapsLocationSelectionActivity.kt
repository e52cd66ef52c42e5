/*
 * Hosts the address-selection screens, opening either a map picker or a complete-address form
 * depending on the address flow passed in the intent, then swapping fragments as search events
 * arrive on the event bus. onCreate must copy the flow into the view model before
 * showInitialFragment runs, because the fragment choice, toolbar icons and exit animation all read
 * currentFlow. Both event-bus subscriptions live in one CompositeDisposable that onDestroy clears,
 * along with the cached addresses. A permission grant and a StartLocationUpdatesEvent both lead to
 * initSdkIfNeeded.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.global.foodpanda.android.mvvm.data.models.AddressBookCreateFlow
import com.global.foodpanda.android.mvvm.data.models.AddressFlow
import com.global.foodpanda.android.mvvm.data.models.BottomSheetFlow
import com.global.foodpanda.android.mvvm.data.models.CheckoutFlow
import com.global.foodpanda.android.mvvm.data.models.OnboardingFlow
import com.global.foodpanda.android.mvvm.presentation.modules.completeaddress.fragment.CompleteAddressFragment
import com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.MapsLocationSelectionFragment
import com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.SearchAddressFragment
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AddressViewModel
import com.jumiafood.android.R

import dagger.hilt.android.AndroidEntryPoint

import com.global.foodpanda.android.mvvm.data.models.RxSearchAddress
import unnamed.AddressHelper
import unnamed.AnalyticsConstants
import unnamed.EventBus
import unnamed.FirebaseEventTracker
import unnamed.PermissionHelper
import unnamed.ResultOkEvent
import unnamed.SearchAddressState
import unnamed.StartLocationUpdatesEvent
import unnamed.StringResolver
import io.reactivex.disposables.CompositeDisposable
@AndroidEntryPoint
class MapsLocationSelectionActivity : Hilt_MapsLocationSelectionActivity() {
    /**
     * Collects both event-bus subscriptions so onDestroy can drop them in one call; clear disposes
     * them but leaves the container usable.
     */
    private val disposables = CompositeDisposable()
    private val stringResolver = StringResolver.create()
    /**
     * Activity-scoped view model, resolved lazily on first access, so the flow stored in it
     * outlives configuration changes.
     */
    private val viewModelLazy = viewModels<AddressViewModel>()
    private val viewModel: AddressViewModel
            get() = viewModelLazy.value

    /**
     * Null until onCreate stores a flow; with null every type check fails, so the complete-address
     * form is shown and finish uses the slide-right animation.
     */
    private val currentFlow: AddressFlow? get() = viewModel.addressFlow

    fun showInitialFragment() {
        // Example: OnboardingFlow hides the toolbar and opens the map, while CheckoutFlow gets the
        // complete-address toolbar and form.
        val fragment =
            if (currentFlow is AddressBookCreateFlow || currentFlow is OnboardingFlow) {
                hideToolbar()
                MapsLocationSelectionFragment()
            } else {
                setupCompleteAddressToolbar()
                CompleteAddressFragment()
            }

        // Passes all intent extras on, including "address_flow", so the fragment reads the same
        // flow the activity stored.
        fragment.arguments = intent.extras
        addFragment(fragment, null, false, R.id.fragmentContainer)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so this transition replaces the default exit: checkout and
        // bottom-sheet flows keep the previous screen still and slide this one down, and the
        // others slide in from the left.
        val anim = if (currentFlow is CheckoutFlow || currentFlow is BottomSheetFlow) {
            R.anim.stay to R.anim.slide_down
        } else {
            R.anim.slide_in_left to R.anim.slide_out_right
        }

        overridePendingTransition(anim.first, anim.second)
    }

    fun setupCompleteAddressToolbar() {
        showToolbar()
        setToolbarTitle(stringResolver.resolve(this, null, getString(R.string.NEXTGEN_COMPLETE_ADDRESS)))
        // Shows the back arrow; onCreate sets a close icon for checkout and bottom-sheet flows,
        // and calling this later replaces it with ic_home_back.
        toolbarContainer.findViewById<AppCompatImageView>(R.id.iv_toolbar_back).visibility = View.VISIBLE
        toolbarContainer.findViewById<AppCompatImageView>(R.id.iv_toolbar_back)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    baseContext,
                    R.drawable.ic_home_back
                )
            )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK is rebroadcast as ResultOkEvent; every other result
        // is ignored here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            EventBus.post(ResultOkEvent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps_location_selection)
        val toolbarTitle = StringResolver.create().resolve(this, null, getString(R.string.NEXTGEN_LOCATION))
        setToolbarTitle(toolbarTitle)

        // The view model's flow is set only when the extras hold a parcelable under
        // "address_flow"; otherwise any value it already held stays.
        intent?.let { safeIntent ->
            safeIntent.extras?.getParcelable<AddressFlow>("address_flow")?.let {
                viewModel.addressFlow = it

                // Bottom-sheet entries also log a delivery-address screen view.
                if (it is BottomSheetFlow) {
                    FirebaseEventTracker.getInstance()
                        .logScreenView(this, AnalyticsConstants.deliveryAddress)
                }
            }
        }

        // Depends on the flow stored just above; these two flows get a close icon instead of a
        // back arrow.
        if (currentFlow is CheckoutFlow || currentFlow is BottomSheetFlow) {
            toolbarContainer.findViewById<AppCompatImageView>(R.id.iv_toolbar_back).visibility = View.VISIBLE
            toolbarContainer.findViewById<AppCompatImageView>(R.id.iv_toolbar_back)
                .setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_home_close))
        }

        // Location updates asked for by the map screen once the permission is granted.
        disposables.add(EventBus.listen(StartLocationUpdatesEvent::class.java).subscribe { initSdkIfNeeded() })

        // Each SearchAddressState event picks the next screen from its search flow, and every
        // branch except the last also sets the toolbar to match the new fragment.
        disposables.add(
            EventBus
                .listen(SearchAddressState::class.java)
                .subscribe{ eventState ->
                    when (eventState.value.searchFlow) {
                        RxSearchAddress.SearchFlow.SEARCH_ADDRESS -> {
                            addFragment(SearchAddressFragment(), null, true, R.id.fragmentContainer)

                            hideToolbar()
                        }

                        RxSearchAddress.SearchFlow.SEARCH_COMPLETED -> {
                            // popBackStack is asynchronous, so removing the search screen pushed
                            // by SEARCH_ADDRESS is queued before the map fragment is added.
                            supportFragmentManager.popBackStack()
                            addFragment(MapsLocationSelectionFragment().apply {
                                arguments = intent.extras
                            }, null, false, R.id.fragmentContainer)

                            hideToolbar()
                        }

                        RxSearchAddress.SearchFlow.EDIT_ADDRESS_LOCATION -> {
                            addFragment(MapsLocationSelectionFragment().apply {
                                arguments = intent.extras
                            }, null, true, R.id.fragmentContainer)

                            hideToolbar()
                        }

                        RxSearchAddress.SearchFlow.COMPLETE_ADDRESS -> {
                            // Example: from the initial form, EDIT_ADDRESS_LOCATION pushes a map,
                            // and COMPLETE_ADDRESS then goes back to that form rather than adding
                            // a second one; with an empty back stack, an address-book create flow
                            // is marked as editing and a new form is pushed.
                            if (supportFragmentManager.backStackEntryCount > 0) {
                                onBackPressed()
                            } else {
                                (currentFlow as? AddressBookCreateFlow)?.isEditing = true
                                addFragment(CompleteAddressFragment().apply {
                                    arguments = intent.extras
                                }, null, true, R.id.fragmentContainer)

                                setupCompleteAddressToolbar()
                            }
                        }

                        else -> {
                            // Do nothing
                        }
                    }
                }
        )

        // Called last, after the flow is stored and both subscriptions exist.
        showInitialFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cached addresses are dropped whenever this activity is destroyed, before the
        // subscriptions are cleared.
        AddressHelper.clearCachedAddresses()
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button behaves the same as the system back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Location setup starts only when PermissionHelper reports the grant for this request
        // code.
        if (PermissionHelper.isGranted(requestCode, grantResults)) {
            initSdkIfNeeded()
        }
    }
}
