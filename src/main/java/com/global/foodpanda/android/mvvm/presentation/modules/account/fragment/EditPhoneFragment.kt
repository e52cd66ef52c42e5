/*
 * Lets the user edit a mobile number and country code and submit them for update. onViewCreated
 * binds the views, pre-fills them from the view model, wires the click listeners and then observes
 * phoneUpdateResult. Submitting sends the current field texts to the view model. Each Resource it
 * emits drives the submit button: LOADING animates it, FAILURE shows a toast, and SUCCESS saves
 * the user data and runs a phone-change check. Cancel posts a pop-fragment event on the EventBus
 * instead of changing the back stack here.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.global.foodpanda.android.custom.views.CheckButton
import com.global.foodpanda.android.custom.views.FoodPandaEditText
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.MobileCountryCode
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.SMSViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.CountryCodePicker
import unnamed.EventBus
import unnamed.RxSms
import unnamed.RxSmsObserver
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.VendorCache

@AndroidEntryPoint
class EditPhoneFragment : Hilt_EditPhoneFragment() {

    /**
     * viewModels() scopes this view model to the fragment, so it survives configuration changes
     * along with the fragment.
     */
    private val viewModel: SMSViewModel by viewModels()

    /**
     * These view references stay null until onViewCreated assigns them, and every use goes through
     * a safe call.
     */
    var cancelButton: FoodPandaTextView? = null
    var submitButton: CheckButton? = null
    var phoneNumberInput: FoodPandaEditText? = null
    var countryCodeInput: FoodPandaEditText? = null


    private fun onCountryCodePickerClicked( v: View){
        // The picker's callback writes the chosen code into the country code field.
        CountryCodePicker.createDialog(activity) { code: MobileCountryCode -> onCountryCodeSelected(code) }.show()
    }

    /**
     * Both SUCCESS and FAILURE reset the button, so it stops animating once a final result
     * arrives. Other statuses are ignored.
     */
    private fun handleSmsResult(resource: Resource<*>) {
        when (resource.status) {
            ResultStatus.SUCCESS -> {
                submitButton?.reset()
                // The phone-change check runs only when data is non-null, and it compares that
                // data against the texts now in the two inputs.
                VendorCache.saveUserData(resource.data as UserData?)
                (resource.data as UserData?)?.let { viewModel.checkPhoneChanged(phoneNumberInput?.text.toString(), countryCodeInput?.text.toString(), it) }
            }
            ResultStatus.FAILURE -> {
                submitButton?.reset()
                resource.error?.let { Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show() }
            }
            ResultStatus.LOADING -> submitButton?.animateSteps()
            else -> {}
        }
    }

    private fun setupClickListeners(){
        cancelButton?.setOnClickListener { v -> onCancelClicked(v) }
        submitButton?.setOnClickListener { v -> onSubmitClicked(v) }
        // The picker is attached only when the configuration allows editing, so otherwise tapping
        // the country code field does nothing.
        if(ApiConfigurationViewModel.getConfiguration().isMobileCountryCodeEditable) {
            countryCodeInput?.setOnClickListener{ v -> onCountryCodePickerClicked(v) }
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        return inflater.inflate(R.layout.edit_phone_number_view, container, false)
    }

    override fun onDestroy() {
        viewModel.phoneUpdateResult.removeObservers(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cancelButton = view.findViewById<FoodPandaTextView>(R.id.buttonCancel)
        submitButton = view.findViewById<CheckButton>(R.id.submitPhoneNumber)
        phoneNumberInput = view.findViewById<FoodPandaEditText>(R.id.editPhoneNumber);
        countryCodeInput = view.findViewById<FoodPandaEditText>(R.id.countryCode)
        phoneNumberInput?.setDrawAtStartOfParent(false)
        phoneNumberInput?.setShouldKeepSpaceForHintAlways(true)
        phoneNumberInput?.setText(viewModel.getMobileNumber())
        countryCodeInput?.setText(viewModel.getCurrentCountryCode())
        // Moves the cursor to the end of the pre-filled number.
        phoneNumberInput?.text?.let { phoneNumberInput?.setSelection(it.length) }
        submitButton?.bindFragment(this, R.string.NEXTGEN_SEND)

        // Runs after the fields are assigned, because the listeners and the observer both read
        // them.
        setupClickListeners()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onCancelClicked(view : View) {
        EventBus.post(RxSmsObserver(RxSms(RxSms.Type.POP_FRAGMENT)))
    }

    private fun onSubmitClicked(view: View) {
        viewModel.submitPhoneForUpdate(countryCodeInput?.text.toString(), phoneNumberInput?.text.toString())
    }

    private fun onCountryCodeSelected(data: MobileCountryCode) {
        // For example, a mobileCode of "254" is shown as "+254".
        countryCodeInput?.setText(String.format("+%s", data.mobileCode))
    }

    private fun observeViewModel() {
        // The observer is tied to the fragment's view, so it is removed when the view is destroyed.
        viewModel.phoneUpdateResult.observe(viewLifecycleOwner) { resource: Resource<*> ->
            handleSmsResult(
                resource
            )
        }
    }
}
