/*
 * Collects a phone number and country-code prefix, submits them through the SMS view model and
 * reacts to the submission result. onCreate starts observing the result before any view exists.
 * onViewCreated binds the input views, prefills them from the view model and the API
 * configuration, then wires the click listeners. The observer animates or resets the submit
 * button, which it finds through a small id-to-view cache, saves the returned user data and asks
 * the view model to navigate. The cache is emptied in onDestroyView so it does not keep views from
 * a destroyed layout.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.global.foodpanda.android.custom.views.CheckButton
import com.global.foodpanda.android.custom.views.FoodPandaEditText
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.MobileCountryCode
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PhoneActionsViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.SMSViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AnalyticsConstants
import unnamed.AppUtils
import unnamed.CountryCodePicker
import unnamed.FirebaseEventTracker
import unnamed.ResultStatus
import unnamed.StringResolver
import unnamed.VendorCache
import unnamed.ViewIds

@AndroidEntryPoint
class NewPhoneFragment : Hilt_NewPhoneFragment() {

    /**
     * Maps view ids to views found by getCachedView. It is filled lazily on lookup and cleared in
     * onDestroyView.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private val smsViewModel: SMSViewModel by viewModels()
    private val phoneActionsViewModel: PhoneActionsViewModel by viewModels()
    private var submitButton: CheckButton? = null
    private var countryCodeEdit: FoodPandaEditText? = null
    private var phoneNumberEdit: FoodPandaEditText? = null
    private var messageText: FoodPandaTextView? = null
    private var initialCountryCode: String? = null
    private var savedPhoneNumber: String? = null
    /**
     * Set in onViewCreated and passed to dispatchNavigation, so the next screen can differ when
     * the host is the checkout activity.
     */
    private var isCheckoutFlow = false

    /**
     * Sends both text fields as entered. With an empty phone field it shows a localized
     * missing-number toast instead, and sends neither the request nor the analytics event.
     */
    private val onSubmitClick: (View) -> Unit = {
        if (phoneNumberEdit?.text.toString().isNotEmpty()) {
            smsViewModel.submitPhoneForResult(
                countryCodeEdit?.text.toString(),
                phoneNumberEdit?.text.toString()
            )
            FirebaseEventTracker.getInstance()
                .logEvent(AnalyticsConstants.pnNext)
        } else {
            AppUtils.showToast(
                context,
                StringResolver.getInstance().resolve(
                    context, null, getString(R.string.NEXTGEN_MISSING_PHONE_NUMBER)
                )
            )
        }
    }

    private val onCountryCodeClick: (View) -> Unit = {
        CountryCodePicker.createDialog(activity) {
            onCountryCodeSelected(it)
        }.show()
    }

    private fun onCountryCodeSelected(selection: MobileCountryCode) {
        // Prefixes the picked code with a plus, so a mobileCode of "49" is shown as "+49".
        countryCodeEdit?.setText(String.format("+%s", selection.mobileCode))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is tied to the fragment's lifecycle rather than the view's, so it survives
        // view recreation. onDestroy removes it.
        observeSmsState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.enter_phone_number_view, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        submitButton = view.findViewById(
            R.id.submitPhoneNumber
        )
        phoneNumberEdit = view.findViewById(
            R.id.editPhoneNumber
        )
        countryCodeEdit = view.findViewById(R.id.countryCode)
        messageText = view.findViewById(R.id.msg)
        // Read once per view creation from the host activity type.
        isCheckoutFlow = activity is CheckoutActivity
        initialCountryCode = smsViewModel.getCurrentCountryCode()
        savedPhoneNumber = smsViewModel.getMobileNumber()
        val settings = ApiConfigurationViewModel.getApiConfiguration()
        // When no configuration is available, the header keeps its layout text and the country
        // field gets no prefix.
        if (settings != null) {
            // Setting the header message(default) for the Phone Number edit/view screen.
            if (!settings.isCustomerMobileConfirmation) {
                messageText?.setCustomText(R.string.NEXTGEN_COMPLETE_YOUR_ACCOUNT_TO_ORDER)
            }

            // Setting the default country code prefix from the API configuration.
            val countryCode = "+${settings.mobileCountryCode}"
            countryCodeEdit?.setText(countryCode)
        }
        // Prefills the number read from the view model above, so a returning user can edit their
        // stored number.
        phoneNumberEdit?.setText(savedPhoneNumber)
        phoneNumberEdit?.setDrawAtStartOfParent(false)
        phoneNumberEdit?.setShouldKeepSpaceForHintAlways(true)
        // Places the cursor after the prefilled number so typing appends to it.
        phoneNumberEdit?.text?.apply {
            val position = length
            phoneNumberEdit?.setSelection(position)
        }
        submitButton?.bindFragment(
            this, R.string.NEXTGEN_NEXT
        )
        setupListeners()
    }

    private fun setupListeners() {
        submitButton?.setOnClickListener(onSubmitClick)
        val configuration = ApiConfigurationViewModel.getApiConfiguration()
        // The country field opens the picker only when the configuration allows editing. Otherwise
        // clicks do nothing and the prefix set in onViewCreated stays.
        if (configuration != null && configuration.isMobileCountryCodeEditable) {
            countryCodeEdit?.setOnClickListener(onCountryCodeClick)
        }
    }

    private fun observeSmsState() {
        smsViewModel.getPhoneSubmitResult().observe(this) {
            when (it.status) {
                ResultStatus.SUCCESS -> {
                    (getCachedView(ViewIds.submitPhoneNumber) as CheckButton).reset()
                    VendorCache.saveUserData(it.data as UserData)
                    // Navigation depends on two things: whether this is the checkout flow, and
                    // whether phoneActionsViewModel reports that the returned user still needs SMS
                    // verification.
                    smsViewModel.dispatchNavigation(isCheckoutFlow,
                        phoneActionsViewModel.hasSmsVerificationNeeded(it.data as UserData)
                    )
                }
                ResultStatus.FAILURE -> {
                    (getCachedView(ViewIds.submitPhoneNumber) as CheckButton).reset()
                    val error = it.error
                    // A failure with no error object only resets the button and shows no message.
                    if (error != null) {
                        Toast.makeText(
                            context,
                            error.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                ResultStatus.LOADING -> {
                    (getCachedView(ViewIds.submitPhoneNumber) as CheckButton).animateSteps()
                }
                else -> {

                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDestroy() {
        // Removes every observer registered on the result with this fragment as owner, matching
        // the registration in onCreate.
        smsViewModel.getPhoneSubmitResult().removeObservers(this)
        super.onDestroy()
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view for the id, or else looks it up in the current root view and caches
     * it if found. When there is no root view or no match, it returns null and nothing is cached.
     */
    private fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            this.view?.findViewById<View>(viewId)?.let {
                view = it
                viewCache[viewId] = it
                return it
            }
        }
        return view
    }

    companion object
}
