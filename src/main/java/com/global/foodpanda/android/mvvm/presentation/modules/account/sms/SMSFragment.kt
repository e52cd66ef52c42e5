/*
 * Hosts a nested navigation graph for SMS phone verification and moves between its steps as
 * SMSResponse events arrive on the EventBus. onViewCreated finds the nested NavController, picks
 * the start step from UserViewModel.isPhoneVerified(), then subscribes to the bus and observes the
 * view model's locationResult. Bus subscriptions sit in a CompositeDisposable that onDestroyView
 * clears, so they last only as long as the view and each new view subscribes again. Failures in
 * locationResult appear as short toasts.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.sms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.global.foodpanda.android.mvvm.data.models.RxAccount
import com.global.foodpanda.android.mvvm.data.models.RxAccount.AccountStatus
import com.global.foodpanda.android.mvvm.data.models.RxSMS.SMSStatus
import com.global.foodpanda.android.mvvm.presentation.viewmodels.SMSViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AccountEvent
import unnamed.EventBus
import unnamed.HomeScreen
import unnamed.ResultStatus
import unnamed.ScreenEvent
import unnamed.SMSResponse
import io.reactivex.disposables.CompositeDisposable
@AndroidEntryPoint
class SMSFragment : Hilt_SMSFragment() {

    /**
     * clear() disposes the held subscriptions but leaves the container usable, so the next
     * onViewCreated can add a fresh one.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set in onViewCreated and null before it; every use goes through ?., so an event that arrives
     * without a controller does nothing.
     */
    private var navController: NavController? = null

    private val viewModel by viewModels<SMSViewModel>()

    override fun onDestroy() {
        // Observers tied to viewLifecycleOwner are already removed by this point; this call
        // removes any registered with the fragment itself as owner.
        viewModel.locationResult.removeObservers(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The steps live in the nav host inside this fragment's layout, so its own controller is
        // used rather than the activity's.
        val fragmentContainer: View = view.findViewById(R.id.sms_fragment_host)
        navController = Navigation.findNavController(fragmentContainer)
        setupNavGraph(Navigation.findNavController(fragmentContainer))
        observeSmsStatus()
        observeViewModel()
    }

    private fun setupNavGraph(navController: NavController) {
        val navGraph =
            navController.navInflater.inflate(R.xml.sms_navigation_graph).also { result ->
                if (UserViewModel.isPhoneVerified()) {
                    result.setStartDestination(R.id.codeFragment)
                } else {
                    result.setStartDestination(R.id.newPhoneFragment)
                }
            }
        // Setting the graph shows its chosen start destination.
        navController.graph = navGraph
    }

    // Moves between the SMS verification steps as status events arrive.
    private fun observeSmsStatus() {
        EventBus.listen(SMSResponse::class.java).subscribe{
            var bundle: Bundle? = null
            when (it.rxSms.smsStatus) {
                // A newly created phone only triggers sending a code; this branch does not
                // navigate.
                SMSStatus.PHONE_CREATED -> viewModel.sendVerificationCode()
                SMSStatus.VERIFICATION_NEEDED -> {
                    // Moving only from newPhoneFragment means a repeated event, arriving once
                    // codeFragment is current, is ignored.
                    if (navController?.currentDestination?.id == R.id.newPhoneFragment) {
                        if (navController?.currentDestination?.id != R.id.codeFragment) {
                            // The first visit always asks the code step to send a code, while
                            // PHONE_CHANGED passes on the event's own flag.
                            bundle = bundleOf(
                                "mobile_number" to viewModel.mobileNumber,
                                "send_verification" to true
                            )
                            navController?.navigate(
                                R.id.action_newPhoneFragment_to_codeFragment, bundle
                            )
                        }
                    }
                }
                SMSStatus.CHANGE_PHONE -> {
                    // The edit step opens only from code entry, so the event does nothing on other
                    // steps.
                    if (navController?.currentDestination?.id == R.id.codeFragment) {
                        if (navController?.currentDestination?.id != R.id.editPhoneFragment) {
                            navController?.navigate(R.id.action_codeFragment_to_editPhoneFragment)
                        }
                    }
                }
                SMSStatus.PHONE_CHANGED -> {
                    if (navController?.currentDestination?.id == R.id.editPhoneFragment) {
                        if (navController?.currentDestination?.id != R.id.codeFragment) {
                            bundle = bundleOf(
                                "mobile_number" to viewModel.mobileNumber,
                                "send_verification" to it.rxSms.sendVerification
                            )
                            navController?.navigate(R.id.action_editPhoneFragment_to_codeFragment, bundle)
                        }
                    }
                }
                SMSStatus.COMPLETED -> {
                    // Finishing verification hands control to the account home screen.
                    EventBus.post(ScreenEvent(HomeScreen.ACCOUNT))
                }
                SMSStatus.POP_FRAGMENT -> {
                    // The destination label is compared with the class's simple name to tell
                    // whether the first step is showing.
                    val label = navController?.currentDestination?.label
                    // Off the first step this goes back one step; on it, the flow is left by
                    // posting an account edit event.
                    if (label != NewPhoneFragment::class.java.simpleName) navController?.popBackStack() else
                        EventBus.post(AccountEvent(RxAccount(AccountStatus.EDIT)))
                }
                else -> {}
            }
        }.also {
            disposables.add(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.new_sms_verification_frame, container, false)
    }

    private fun observeViewModel() {
        // Observed with the view as lifecycle owner, so these observers are removed on each
        // view teardown.
        viewModel.locationResult.observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.FAILURE -> {
                    // A failure with no error object shows nothing, and other statuses are
                    // ignored.
                    it.error?.let { error ->
                        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                    }
                }

                else -> {}
            }
        }
    }
}
