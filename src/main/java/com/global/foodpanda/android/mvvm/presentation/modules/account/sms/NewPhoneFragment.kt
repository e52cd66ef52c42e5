/*
 * Collects a phone number and country code from the user, sends them to SMSViewModel, and reacts
 * to the submission's result states. In onViewCreated the fragment looks up its views, fills them
 * from the view model and the API configuration, and then attaches its listeners. The submit-state
 * observer is registered in onCreate with the fragment itself as lifecycle owner, so each callback
 * reaches the button through requireView() and expects a view to exist when a state arrives. On
 * success the returned UserData is stored, mapped by PhoneActionsViewModel, and handed back to
 * SMSViewModel with the checkout flag.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.sms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.global.foodpanda.android.custom.views.CheckButton
import com.global.foodpanda.android.custom.views.FoodPandaEditText
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.mvvm.presentation.modules.checkout.CheckoutActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PhoneActionsViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.SMSViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AnalyticsEvents
import unnamed.AnalyticsLogger
import unnamed.CountryCodePicker
import unnamed.ResultStatus
import unnamed.ToastHelper
import unnamed.TranslationProvider
import unnamed.UserDataStore
import unnamed.ViewIds

@AndroidEntryPoint
class NewPhoneFragment : Hilt_NewPhoneFragment() {
    private val smsViewModel: SMSViewModel by viewModels()
    private val phoneActionsViewModel: PhoneActionsViewModel by viewModels()

    private var submitButton: CheckButton? = null
    private var countryCodeEditText: FoodPandaEditText? = null
    private var phoneEditText: FoodPandaEditText? = null
    private var messageView: FoodPandaTextView? = null

    /**
     * Refreshed from smsViewModel every time the view is created; only the phone number is written
     * into a field.
     */
    private var savedCountryCode: String? = null
    private var savedPhoneNumber: String? = null

    /**
     * True when the host activity is CheckoutActivity; sent to onNumberSubmitted after a
     * successful submit.
     */
    private var isCheckout = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeSubmitState()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.enter_phone_number_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        submitButton = view.findViewById(R.id.submitPhoneNumber)
        phoneEditText = view.findViewById(R.id.editPhoneNumber)
        countryCodeEditText = view.findViewById(R.id.countryCode)
        messageView = view.findViewById(R.id.msg)

        isCheckout = activity is CheckoutActivity

        savedCountryCode = smsViewModel.countryCode()
        savedPhoneNumber = smsViewModel.phoneNumber()

        // With no configuration, neither the message nor the country code text is set here.
        val config = ApiConfigurationViewModel.getConfiguration()
        if (config != null) {
            if (!config.isCustomerMobileConfirmation) {
                messageView?.setCustomText(R.string.NEXTGEN_COMPLETE_YOUR_ACCOUNT_TO_ORDER)
            }

            // For example, a mobileCountryCode of 254 shows "+254"; the submit handler later sends
            // this text with the plus sign included.
            countryCodeEditText?.setText("+" + config.mobileCountryCode)
        }

        phoneEditText?.setText(savedPhoneNumber)
        phoneEditText?.setDrawAtStartOfParent(false)
        phoneEditText?.setShouldKeepSpaceForHintAlways(true)
        // Puts the cursor after the prefilled number, e.g. at index 9 for nine characters; nothing
        // happens when the text is null.
        phoneEditText?.text?.length?.let { phoneEditText?.setSelection(it) }

        submitButton?.setup(this, R.string.NEXTGEN_NEXT)

        setupListeners()
    }

    private fun setupListeners() {
        submitButton?.setOnClickListener {
            // Only emptiness is checked, so a number made only of spaces is still submitted.
            if (phoneEditText?.text.toString().isNotEmpty()) {
                smsViewModel.submit(countryCodeEditText?.text.toString(),
                    phoneEditText?.text.toString())
                AnalyticsLogger.instance().track(AnalyticsEvents.phoneSubmitted())
            } else {
                // The missing-number string is passed through TranslationProvider before it is
                // shown as a toast.
                ToastHelper.show(context, TranslationProvider.instance().translate(context, null, getString(R.string.NEXTGEN_MISSING_PHONE_NUMBER)))
            }
        }

        val config = ApiConfigurationViewModel.getConfiguration()
        if (config != null) {
            if (config.isMobileCountryCodeEditable) {
                // The picker is attached only when the configuration allows edits; otherwise
                // tapping the field does nothing here.
                countryCodeEditText?.setOnClickListener {
                    CountryCodePicker.create(activity) {
                        // Replaces the whole field with "+" and the chosen code, e.g. "+234".
                        countryCodeEditText?.setText(String.format("+%s", it.mobileCode))
                    }.show()
                }
            }
        }
    }

    private fun observeSubmitState() {
        // The button is looked up again on each state, so the callbacks don't rely on the cached
        // submitButton field.
        smsViewModel.submitState().observe(this, { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    requireView().findViewById<CheckButton>(ViewIds.submitPhoneNumber).hideLoading()

                    // The user data is stored before the view model is told that the number was
                    // submitted.
                    UserDataStore.save(result.data as UserData)
                    smsViewModel.onNumberSubmitted(isCheckout, phoneActionsViewModel.mapUserData(result.data as UserData))
                }
                ResultStatus.FAILURE -> {
                    requireView().findViewById<CheckButton>(ViewIds.submitPhoneNumber).hideLoading()

                    // A failure that carries no error only stops the loading state and shows no
                    // message.
                    result.error?.let {
                        Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                    }
                }
                ResultStatus.LOADING -> {
                    requireView().findViewById<CheckButton>(ViewIds.submitPhoneNumber).showLoading()
                }
                else -> {}
            }
        })
    }

    override fun onDestroy() {
        // Removes the observer that onCreate registered with this fragment as its owner.
        smsViewModel.submitState().removeObservers(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
