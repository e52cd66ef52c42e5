/*
 * Runs the SMS phone-verification flow inside a nested navigation host and turns events from the
 * shared EventBus into moves between its screens. When the view is created, it builds the
 * navigation graph, subscribes to RxSmsObserver events and starts observing the view model's
 * verification status so that failures are shown as a toast. Each event type either asks the view
 * model to check verification, moves between the new-phone, edit-phone and code screens, or posts
 * an event for handling outside the fragment. The bus subscription is kept in a
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.global.foodpanda.android.mvvm.presentation.viewmodels.SMSViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.NavigateEvent
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.RxSmsObserver
import unnamed.Screen
import unnamed.RxSms
import unnamed.AccountStatusEvent
import unnamed.AccountStatusHolder

@AndroidEntryPoint(Fragment::class)
class SMSFragment : Hilt_SMSFragment() {

    /**
     * Null until onViewCreated; the event handlers use safe calls, so they skip navigation while
     * this is null.
     */
    var navController : NavController? = null
    private val viewModel by viewModels<SMSViewModel>()
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.new_sms_verification_frame, container, false)
    }

    /**
     * Only FAILURE produces a toast, showing the error's message; a failure with a null error
     * shows nothing, and every other status is ignored.
     */
    private fun onSubscriptionResult(resource: Resource<*>) {
        when (resource.status) {
            ResultStatus.FAILURE -> {
                resource.error?.apply {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragmentContainer = view.findViewById<View>(R.id.sms_fragment_host)
        navController = Navigation.findNavController(fragmentContainer)
        // The graph is set before subscribing, so the destination checks in the event handlers see
        // the chosen start screen from the first event on.
        setupNavGraph(Navigation.findNavController(fragmentContainer))
        subscribeToResponses()
        observeResponses()
    }

    private fun setupNavGraph(navController: NavController) {
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.xml.sms_navigation_graph)
        // Logged-in users start on the code screen, while everyone else starts by entering a new
        // phone number.
        if (UserViewModel.isLoggedIn()) {
            graph.setStartDestination(R.id.codeFragment)
        } else {
            graph.setStartDestination(R.id.newPhoneFragment)
        }
        // Assigning the graph also navigates the host to the chosen start destination.
        navController.graph = graph
    }

    private fun observeResponses() {
        // Bound to the view's lifecycle, so the observer stops when the view is destroyed and is
        // added again when the view is recreated.
        viewModel.getSmsVerificationStatus().observe(viewLifecycleOwner) { resource: Resource<*> ->
            onSubscriptionResult(resource)
        }
    }

    private fun subscribeToResponses() {
        EventBus.listen(RxSmsObserver::class.java).subscribe {
            when (it.value.type) {
                RxSms.Type.PHONE_CREATED -> {
                    viewModel.checkSmsVerificationNeeded()
                }
                RxSms.Type.CHANGE_PHONE -> {
                    // Navigation happens only from the code screen, so a repeated CHANGE_PHONE
                    // event received on the edit screen does nothing.
                    if(navController?.currentDestination?.id == R.id.codeFragment)
                        if(navController?.currentDestination?.id != R.id.editPhoneFragment)
                            navController?.navigate(R.id.action_codeFragment_to_editPhoneFragment)
                }
                RxSms.Type.VERIFICATION_NEEDED -> {
                    if(navController?.currentDestination?.id == R.id.newPhoneFragment) {
                        if (navController?.currentDestination?.id != R.id.codeFragment) {
                            // Coming from the new-phone screen, the code screen is always told to
                            // send a verification.
                            val bundle = bundleOf(
                                "mobile_number" to viewModel.getMobileNumber(),
                                "send_verification" to true
                            )
                            navController?.navigate(R.id.action_newPhoneFragment_to_codeFragment, bundle)
                        }
                    }
                }
                RxSms.Type.PHONE_CHANGED -> {
                    if(navController?.currentDestination?.id == R.id.editPhoneFragment)
                        if(navController?.currentDestination?.id != R.id.codeFragment) {
                            // Here, whether a verification is sent depends on the event's data.
                            val bundle = bundleOf(
                                "mobile_number" to viewModel.getMobileNumber(),
                                "send_verification" to it.value.data
                            )
                            navController?.navigate(R.id.action_editPhoneFragment_to_codeFragment, bundle)
                        }
                }
                RxSms.Type.COMPLETED -> {
                    // Leaves the flow by asking for the ACCOUNT screen rather than navigating
                    // within the nested host.
                    EventBus.post(NavigateEvent(Screen.ACCOUNT))
                }
                RxSms.Type.POP_FRAGMENT -> {
                    // The check matches the current destination's label against the class's simple
                    // name. On the new-phone screen, an EDIT account status is posted instead of
                    // popping the nested back stack, while any other screen pops one entry.
                    if(navController?.currentDestination?.label == NewPhoneFragment::class.java.simpleName){
                        EventBus.post(AccountStatusEvent(AccountStatusHolder(AccountStatusHolder.AccountStatus.EDIT)))
                    }else{
                        navController?.popBackStack()
                    }
                }
                else -> {
                    // Ignore
                }
            }
        }.also { disposables.add(it)}
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the bus subscription but keeps the container usable, so a recreated
        // view can subscribe again.
        disposables.clear()
    }

    override fun onDestroy() {
        // The status observer is bound to the view's lifecycle and goes with the view. Any observer
        // owned by the fragment itself is removed when the fragment is destroyed.
        viewModel.getSmsVerificationStatus().removeObservers(this)
        super.onDestroy()
    }
}
