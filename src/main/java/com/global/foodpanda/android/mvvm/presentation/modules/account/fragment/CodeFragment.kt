/*
 * Runs the screen where the user enters a four-digit SMS code that confirms their phone number.
 * The code is either typed or filled in automatically: the SMS Retriever broadcast leads to an
 * EventBus RxSmsObserver event, registerSmsListener writes the code into the input, and the text
 * watcher submits it once four characters are present. SMSViewModel verifies the code. On success
 * the user data is fetched, and onPhoneStateChanged posts an event that depends on whether the
 * host is CheckoutActivity. The resend and attempt counters kept in SMSViewModel decide, through
 * updateViewState, whether the input, the resend link, the countdown or the limit message is
 * shown.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment

import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.global.foodpanda.android.custom.views.CheckButton
import com.global.foodpanda.android.custom.views.CustomEditText
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.smsVerification.Verification
import com.global.foodpanda.android.mvvm.broadcast.SMSBroadcastReceiver
import com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PhoneActionsViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.SMSViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AnalyticsConstants
import unnamed.ApiError
import unnamed.AppUtils
import unnamed.CheckoutCompletedEvent
import unnamed.FirebaseEventTracker
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.EventBus
import unnamed.RxSmsObserver
import unnamed.SharedInstanceHolder
import unnamed.RxSms
import unnamed.StringResolver
import io.reactivex.disposables.CompositeDisposable
@AndroidEntryPoint
class CodeFragment : Hilt_CodeFragment() {

    private var submitButton: CheckButton? = null
    private var messageView: FoodPandaTextView? = null
    private var resendView: FoodPandaTextView? = null
    private var timeLeftView: FoodPandaTextView? = null
    /**
     * Bound in onViewCreated. The maximum length set there is four characters, which is the same
     * length that triggers auto-submit.
     */
    var codeInput: CustomEditText? = null
    private var changePhoneView: FoodPandaTextView? = null
    private var timerRunning: Boolean = false
    /**
     * True only while registerSmsListener calls setText. The submit that this setText triggers
     * synchronously therefore skips the attempts check and does not increment attemptCount.
     */
    private var smsReceived: Boolean = false
    private var smsReceiver: SMSBroadcastReceiver? = null
    /**
     * Set in onViewCreated and read only when user data loads successfully, to choose which event
     * to post.
     */
    private var isFromCheckout: Boolean = false
    private val disposables = CompositeDisposable()
    /**
     * Comes from the "mobile_number" argument and stays empty when that argument is missing. It is
     * inserted into the verification message.
     */
    private var mobileNumber: String = ""
    private val smsViewModelLazy = viewModels<SMSViewModel>()
    private val smsViewModel: SMSViewModel
        get() = smsViewModelLazy.value
    private val phoneActionsViewModelLazy = viewModels<PhoneActionsViewModel>()
    private val phoneActionsViewModel: PhoneActionsViewModel
        get() = phoneActionsViewModelLazy.value
    private val userViewModelLazy = viewModels<UserViewModel>()
    private val userViewModel: UserViewModel
        get() = userViewModelLazy.value

    /**
     * The duration is read from the API configuration once, when the fragment instance is created.
     * It is secondsToAllowSmsResend times 1000 ms, with a tick every second. For example, 30
     * seconds gives a 30000 ms countdown.
     */
    private val resendTimer: CountDownTimer =
        object : CountDownTimer(ApiConfigurationViewModel.getApiConfiguration().secondsToAllowSmsResend * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateTimerState(true)
                // Integer division truncates, so 29400 ms remaining is shown as "29".
                showResendCountdown((millisUntilFinished / 1000).toString())
            }

            override fun onFinish() {
                updateTimerState(false)
            }
        }

    /**
     * The analytics event is logged even when submitCode refuses the submission because no
     * attempts are left.
     */
    fun onSubmitClicked(v: View) {
        submitCode()
        FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.pnConfirm)
    }

    fun onCodeFocusChanged(v: View, hasFocus: Boolean) {
        // Returns early when the input or its text is null. With the four-character filter in
        // place, any non-empty text passes the length check, so gaining focus puts the cursor at
        // the end.
        val length = codeInput?.text?.length ?: return
        if (hasFocus && length < 5) {
            codeInput?.setSelection(length)
        }
    }

    fun onResendClicked(v: View) {
        // At the limit, only the views are refreshed. Otherwise a new SMS is requested and
        // resendCount grows by one. The countdown is not restarted here.
        if (smsViewModel.isResendLimitReached) {
            updateViewState()
        } else {
            phoneActionsViewModel.requestVerificationSmsCode()
            smsViewModel.resendCount++
        }
    }

    fun onChangePhoneClicked(v: View) {
        FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.pnChangePhoneNumber)
        EventBus.post(RxSmsObserver(RxSms(RxSms.Type.CHANGE_PHONE)))
    }

    /**
     * Handles the verify-code result. On SUCCESS with an unconfirmed number it shows the
     * incorrect-code toast. On any other success it loads user data, whose result arrives in
     * onPhoneStateChanged. On FAILURE it takes the limit path for the confirmation-limit exception
     * and toasts any other error. A null error does nothing.
     */
    private fun onVerificationStateChanged(result: Resource<Verification>) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                submitButton?.reset()
                val verification = result.data
                // A null result is not treated as a failure. fetchUserData below runs unless the
                // number was reported as not confirmed.
                if (verification != null) {
                    if (!verification.isMobileConfirmed) {
                        onVerificationFailed(false)
                        return
                    }
                }
                userViewModel.fetchUserData()
            }
            ResultStatus.FAILURE -> {
                submitButton?.reset()
                val error = result.error
                if (error != null) {
                    // Only an ApiError can match. The safe cast sends every other exception type
                    // to the toast branch.
                    if ((error as? ApiError)?.exceptionType == "ApiCustomerConfirmationLimitReachedException") {
                        onVerificationFailed(true)
                    } else {
                        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            ResultStatus.LOADING -> {
                submitButton?.animateSteps()
            }
            else -> Unit
        }
    }

    /**
     * Handles the user data load that starts after a confirmed code. On success it posts
     * CheckoutCompletedEvent when hosted by CheckoutActivity, and the SharedInstanceHolder object
     * otherwise.
     */
    private fun onPhoneStateChanged(result: Resource<*>) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                submitButton?.reset()
                if (isFromCheckout) {
                    EventBus.post(CheckoutCompletedEvent())
                } else {
                    EventBus.post(SharedInstanceHolder)
                }
            }
            ResultStatus.FAILURE -> {
                submitButton?.reset()
                val error = result.error
                if (error != null) {
                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                }
            }
            ResultStatus.LOADING -> {
                submitButton?.animateSteps()
            }
            else -> Unit
        }
    }

    /**
     * For a typed code with no attempts left, the limit views are shown instead of calling
     * verifyCode. In both cases attemptCount is then incremented for typed codes, so a blocked
     * submission still counts. A code delivered by SMS is always verified and never counted.
     */
    private fun submitCode() {
        val code = codeInput?.text.toString()
        if (!smsReceived && !smsViewModel.isAttemptsAvailable) {
            updateViewState()
        } else {
            smsViewModel.verifyCode(code)
        }

        if (!smsReceived) {
            smsViewModel.attemptCount++
        }
    }

    private fun onVerificationFailed(limitReached: Boolean) {
        if (limitReached) {
            // Pushes both counters one past the allowed values from the view model before
            // updateViewState redraws the screen.
            smsViewModel.resendCount = smsViewModel.getSmsVerificationResendAllowed() + 1
            smsViewModel.attemptCount = smsViewModel.getSmsVerificationAttemptsAllowed() + 1
            updateViewState()
        } else {
            AppUtils.showToast(
                context,
                StringResolver.instance.resolve(context, null, getString(R.string.NEXTGEN_INCORRECT_VERIFICATION_CODE))
            )
        }
    }

    private fun setupListeners() {
        submitButton?.setOnClickListener { v -> onSubmitClicked(v) }
        codeInput?.setOnFocusChangeListener { viewRef, hasFocus -> onCodeFocusChanged(viewRef, hasFocus) }
        // Auto-submits whenever the text reaches exactly four characters. Deleting the last digit
        // and typing it again submits once more.
        codeInput?.addTextChangedListener(
            afterTextChanged = { editable ->
                if (editable != null) {
                    val length = editable.length
                    if (length == 4) {
                        submitCode()
                    }
                }
            }
        )

        resendView?.setOnClickListener { v -> onResendClicked(v) }
        changePhoneView?.setOnClickListener { v -> onChangePhoneClicked(v) }
    }

    private fun observeViewModels() {
        // Observers use the view lifecycle owner and are removed when the view is destroyed.
        smsViewModel.codeVerificationResult.observe(viewLifecycleOwner, Observer { result -> onVerificationStateChanged(result) })
        userViewModel.userDataState.observe(viewLifecycleOwner, Observer { result -> onPhoneStateChanged(result) })
    }

    /**
     * On success, registers an SMSBroadcastReceiver on the host activity for SMS_RETRIEVED_ACTION.
     * It is stored only if the activity exists, so onDestroyView unregisters only a receiver that
     * was actually registered. A failure is only printed.
     */
    private fun registerSmsRetriever() {
        context?.let {
            val task = SmsRetriever.getClient(it).startSmsRetriever()
            task.addOnSuccessListener { x ->
                val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
                val receiver = SMSBroadcastReceiver()
                activity?.let { a ->
                    a.registerReceiver(receiver, intentFilter)
                    smsReceiver = receiver
                }
            }.addOnFailureListener { e -> e.printStackTrace() }
        }
    }

    fun showResendCountdown(time: String) {
        // Timer ticks can arrive while the fragment is hidden or detached. In that case the views
        // are left untouched.
        if (!isVisible || isDetached) {
            return
        }

        // The resend link stays hidden while the countdown runs. If the resend limit is already
        // reached, the limit message replaces the remaining time.
        resendView?.visibility = View.GONE
        if (smsViewModel.isResendLimitReached) {
            timeLeftView?.visibility = View.GONE
            messageView?.setCustomText(R.string.NEXTGEN_MAXIMUM_SMS_ATTEMPS)
        } else {
            timeLeftView?.visibility = View.VISIBLE
            context?.let { ctx ->
                val text = StringResolver.instance.resolve(
                    ctx,
                    null,
                    getString(R.string.NEXTGEN_RESEND_CODE_IN_SECONDS_PARAM, time)
                )
                timeLeftView?.text = text
            }
        }
    }

    /**
     * Starts from the resend link shown and the countdown hidden. It then hides the link when
     * resends are used up. With attempts left, it shows the input and the message containing
     * mobileNumber, and starts the countdown. Otherwise it shows the limit message and stops the
     * timer.
     */
    private fun updateViewState() {
        resendView?.visibility = View.VISIBLE
        timeLeftView?.visibility = View.GONE

        if (smsViewModel.isResendLimitReached) {
            resendView?.visibility = View.GONE
        }

        if (smsViewModel.isAttemptsAvailable) {
            codeInput?.visibility = View.VISIBLE
            submitButton?.visibility = View.VISIBLE
            val text = StringResolver.instance.resolve(
                context,
                null,
                getString(R.string.NEXTGEN_VERIFICATION_MSG, mobileNumber)
            )
            messageView?.text = text
            startResendTimer()
        } else {
            messageView?.setCustomText(R.string.NEXTGEN_MAXIMUM_SMS_ATTEMPS)
            resendView?.visibility = View.GONE
            // finishResendTimer calls onFinish, and onFinish runs updateTimerState(false). When
            // resends remain, that makes the resend link visible again after it was hidden just
            // above.
            finishResendTimer()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.sms_verification_code_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        submitButton = view.findViewById(R.id.submit)
        messageView = view.findViewById(R.id.msg)
        resendView = view.findViewById(R.id.resendCode)
        codeInput = view.findViewById(R.id.confirmationCode)
        timeLeftView = view.findViewById(R.id.timeLeftView)
        changePhoneView = view.findViewById(R.id.buttonChangePhone)

        // Puts the cursor after any text the view already holds.
        codeInput?.text?.let { codeInput?.setSelection(it.length) }
        codeInput?.filters = arrayOf(InputFilter.LengthFilter(4))

        submitButton?.bindFragment(this, R.string.NEXTGEN_CONFIRM)
        registerSmsRetriever()
        setupListeners()
        observeViewModels()
        val dataArg = arguments
        if (dataArg != null) {
            // Must be read before updateViewState, which inserts the number into the message.
            mobileNumber = dataArg.getString("mobile_number") ?: ""
        }
        // The countdown and message are set up before the first SMS is requested at the end of
        // this method.
        updateViewState()
        registerSmsListener()

        // LiveData delivers to the observers above only once the view lifecycle is started, which
        // happens after this assignment.
        isFromCheckout = activity is CheckoutActivity

        phoneActionsViewModel.requestVerificationSmsCode()
    }

    /**
     * Only stores the flag. When the countdown ends and resends remain, it swaps the time label
     * for the resend link.
     */
    fun updateTimerState(running: Boolean) {
        timerRunning = running
        if (!running && !smsViewModel.isResendLimitReached) {
            resendView?.visibility = View.VISIBLE
            timeLeftView?.visibility = View.GONE
        }
    }

    /**
     * Sets smsReceived around setText so that the synchronous auto-submit is treated as an SMS
     * code. The subscription lives in disposables until onDestroy.
     */
    private fun registerSmsListener() {
        val observable = EventBus.listen(RxSmsObserver::class.java)
        disposables.add(
            observable.subscribe { response ->
                if (response.value.type == RxSms.Type.RECEIVED_SMS) {
                    smsReceived = true
                    codeInput?.setText(response.value.code)
                    smsReceived = false
                }
            }
        )
    }

    fun startResendTimer() {
        resendTimer.start()
    }

    /**
     * Cancels the countdown, then runs its finish logic directly, because cancel does not call
     * onFinish.
     */
    fun finishResendTimer() {
        resendTimer.cancel()
        resendTimer.onFinish()
    }

    override fun onDestroy() {
        // Releases the EventBus subscription made in registerSmsListener.
        disposables.clear()
        smsViewModel.codeVerificationResult.removeObservers(this)
        userViewModel.userDataState.removeObservers(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the countdown so that no more ticks reach views that are being destroyed.
        resendTimer?.cancel()
        smsReceiver?.let { activity?.unregisterReceiver(it) }
        // Cleared so that the same receiver is never unregistered twice.
        smsReceiver = null
    }

    companion object
}
