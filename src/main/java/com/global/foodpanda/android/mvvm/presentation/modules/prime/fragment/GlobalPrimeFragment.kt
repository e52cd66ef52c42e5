/*
 * Shows a member's subscription screen by inflating the layout, showing a loading view and asking
 * the view model to refresh customer info, then reacting to two LiveData streams. Customer info is
 * stored in customerInfo. It either starts the payment flow, when the enabled flag is off, or is
 * handed to viewModel.updatePrimeStatus. The status stream's success value picks one of six
 * display routines. Each routine first binds the stored customer info, then sets the warning
 * banner and the status badge. The manage-subscription button posts a payment event on the event
 * bus.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.prime.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.jumiafood.android.R
import com.global.foodpanda.android.custom.views.FoodPandaButton
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.PrimeCustomerInfo
import com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AnimationUtils2
import unnamed.EventBus
import unnamed.AppPreferences
import unnamed.GlobalPrimeDialogFragment
import unnamed.PaymentEvent
import unnamed.ResultStatus
import unnamed.StringResolver

@AndroidEntryPoint
class GlobalPrimeFragment : Hilt_GlobalPrimeFragment() {

    private val viewModel: GlobalPrimeViewModel by viewModels()

    private lateinit var ivGlobalPrime: ImageView
    private lateinit var tvDaysLeft: FoodPandaTextView
    private lateinit var tvPlanTitle: FoodPandaTextView
    private lateinit var tvPlanDescription: FoodPandaTextView
    private lateinit var tvStatus: FoodPandaTextView
    private lateinit var tvActiveUntil: FoodPandaTextView
    private lateinit var btnManageSubscription: FoodPandaButton
    private lateinit var clWarning: ConstraintLayout

    lateinit var loadingView: View
    lateinit var primeView: View
    /**
     * Set only by the customer-info observer, and only on success with non-null data. While it is
     * null, bindCustomerInfo returns early, so a status that arrives before any customer info
     * leaves the text fields as inflated.
     */
    private var customerInfo: PrimeCustomerInfo? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.global_prime_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        clWarning = view.findViewById(R.id.cl_warning)
        tvDaysLeft = view.findViewById(R.id.tv_days_left_value)
        tvPlanTitle = view.findViewById(R.id.tv_plan_title)
        tvPlanDescription = view.findViewById(R.id.tv_plan_description)
        tvStatus = view.findViewById(R.id.tv_status)
        tvActiveUntil = view.findViewById(R.id.tv_active_until_value)
        btnManageSubscription = view.findViewById(R.id.btn_manage_subscription)

        ivGlobalPrime = view.findViewById(R.id.iv_global_prime)

        loadingView = view.findViewById(R.id.prime_loading_view)
        // The loading view starts visible. It is cross-faded away on customer-info success with
        // non-null data, or hidden on failure. A success with null data leaves it showing.
        loadingView.visibility = View.VISIBLE

        primeView = view.findViewById(R.id.root_content)

        // Observers are attached before the refresh is requested, so the results of that refresh
        // reach them.
        observeViewModel()
        viewModel.refreshCustomerInfo()
        btnManageSubscription.setOnClickListener { openSubscription() }
    }

    private fun observeViewModel() {
        viewModel.trialStatusLiveData.observe(this) { result ->
            when (result.status) {
                // The success payload is cast to a nullable String. A null value, or one equal to
                // none of the six view model constants, matches no branch in applyStatus and
                // leaves the screen unchanged.
                ResultStatus.SUCCESS -> applyStatus(result.data as String?)
                ResultStatus.FAILURE -> Toast.makeText(context, result.error?.message, Toast.LENGTH_SHORT).show()
                ResultStatus.LOADING -> onNetworkLoadingChanged(false, -1)
            }
        }
        viewModel.customerInfoLiveData.observe(this) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    val data = result.data
                    if (data != null) {
                        AnimationUtils2.crossFade(loadingView, primeView, AnimationUtils2.DEFAULT_DURATION)
                        customerInfo = data
                        // When the enabled flag is off, it is switched on and the payment flow
                        // opens instead of updatePrimeStatus being called, so no status routine
                        // runs on that pass. Later successes with the flag on go through
                        // updatePrimeStatus.
                        if (!GlobalPrimeViewModel.isPrimeEnabled()) {
                            GlobalPrimeViewModel.setPrimeEnabled(true)
                            openSubscription()
                        } else {
                            viewModel.updatePrimeStatus(data)
                        }
                    }
                }

                // On failure the loading view is hidden but primeView is not shown, so the user
                // sees only the toast.
                ResultStatus.FAILURE -> {
                    AnimationUtils2.hide(loadingView)
                    Toast.makeText(context, result.error?.message, Toast.LENGTH_SHORT).show()
                }

                ResultStatus.LOADING -> onNetworkLoadingChanged(false, -1)
            }
        }
    }

    /**
     * Shared by the button and by the first-enable path above; it only posts the event and changes
     * no view here.
     */
    private fun openSubscription() {
        EventBus.post(PaymentEvent(true))
    }

    private fun applyStatus(status: String?) {
        // This when has no else branch, so unmatched statuses fall through silently.
        when (status) {
            GlobalPrimeViewModel.noSubscriptionActive -> {
                showActiveWithDialog()
            }
            GlobalPrimeViewModel.noSubscriptionNotActive -> {
                showPendingWithDialog()
            }
            GlobalPrimeViewModel.activeSubscription -> {
                showActiveState()
            }
            GlobalPrimeViewModel.expiredSubscription -> {
                showExpiredState()
            }
            GlobalPrimeViewModel.pendingSubscriptionActive -> {
                showPendingState()
            }
            GlobalPrimeViewModel.pendingSubscriptionNotActive -> {
                showPendingUnknownExpiry()
            }
        }
    }

    private fun showActiveState() {
        bindCustomerInfo()

        clWarning.visibility = View.GONE
        showEnabledStatus(StringResolver.getInstance().resolve(context, null, getString(R.string.NEXTGEN_GLOBAL_PRIME_STATUS_ACTIVE)))
    }

    private fun showActiveWithDialog() {
        bindCustomerInfo()

        // The dialog is shown only once, the first time the subscription is seen
        if (AppPreferences.isFirstPrimeSubscription()) {
            GlobalPrimeDialogFragment(GlobalPrimeDialogFragment.getSubscribedValue()).show(
                parentFragmentManager,
                GlobalPrimeFragment::class.java.simpleName
            )
            // The flag is cleared right after showing. The verifying dialog in
            // showPendingWithDialog reads and clears the same flag, so whichever dialog shows
            // first suppresses the other for good.
            AppPreferences.setFirstPrimeSubscription(false)
        }
        clWarning.visibility = View.GONE
        // Uses resolveAlternate, whereas showActiveState uses resolve on the same string resource.
        showEnabledStatus(StringResolver.getInstance().resolveAlternate(context, null, getString(R.string.NEXTGEN_GLOBAL_PRIME_STATUS_ACTIVE)))
    }

    private fun showPendingState() {
        bindCustomerInfo()

        // The pending states show the warning banner, while the active and expired states hide it.
        clWarning.visibility = View.VISIBLE
        showDisabledStatus(StringResolver.getInstance().resolve(context, null, getString(R.string.NEXTGEN_GLOBAL_PRIME_STATUS_PENDING)))
        // Runs after showDisabledStatus has greyed the screen and overrides part of it. The
        // days-left colour goes back to the primary colour and the icon to the enabled one, while
        // the badge keeps its grey background and pending text.
        context?.let {
            tvDaysLeft.setTextColor(ContextCompat.getColor(it, R.color.color_primary))
            ivGlobalPrime.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_global_prime_enabled))
        }
    }

    private fun showPendingWithDialog() {
        bindCustomerInfo()

        if (AppPreferences.isFirstPrimeSubscription()) {
            GlobalPrimeDialogFragment(GlobalPrimeDialogFragment.getVerifyingValue()).show(
                parentFragmentManager,
                GlobalPrimeFragment::class.java.simpleName
            )
            AppPreferences.setFirstPrimeSubscription(false)
        }
        clWarning.visibility = View.VISIBLE
        showDisabledStatus(StringResolver.getInstance().resolve(context, null, getString(R.string.NEXTGEN_GLOBAL_PRIME_STATUS_PENDING)))
        context?.let {
            tvDaysLeft.setTextColor(ContextCompat.getColor(it, R.color.color_primary))
            ivGlobalPrime.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_global_prime_enabled))
        }
    }

    private fun showExpiredState() {
        bindCustomerInfo()
        clWarning.visibility = View.GONE
        showDisabledStatus(StringResolver.getInstance().resolve(context, null, getString(R.string.NEXTGEN_GLOBAL_PRIME_STATUS_EXPIRED)))
    }

    private fun showPendingUnknownExpiry() {
        bindCustomerInfo()

        clWarning.visibility = View.VISIBLE
        showDisabledStatus(StringResolver.getInstance().resolve(context, null, getString(R.string.NEXTGEN_GLOBAL_PRIME_STATUS_PENDING)))
        // Must follow bindCustomerInfo, which set the active-until text from customerInfo; the
        // dash replaces that value.
        tvActiveUntil.setText("-")
    }

    /**
     * Copies four fields of the stored info into the text views. It does not touch colours, icons
     * or the status badge, which the callers set afterwards.
     */
    private fun bindCustomerInfo() {
        val info = customerInfo ?: return
        tvDaysLeft.setText(info.globalPrimeDaysLeft)
        tvPlanTitle.setText(info.globalPrimeServiceTitle)
        tvPlanDescription.setText(info.globalPrimeServiceDescription)
        tvActiveUntil.setText(info.globalPrimeActiveUntil)
    }

    /**
     * Everything, including the badge text, is skipped when the fragment has no context, so a
     * detached fragment keeps its previous status display.
     */
    private fun showEnabledStatus(text: String) {
        context?.let {
            tvDaysLeft.setTextColor(ContextCompat.getColor(it, R.color.color_primary))
            ivGlobalPrime.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_global_prime_enabled))
            tvStatus.setBackgroundResource(R.drawable.brand_textview_background)
            tvStatus.setText(text)
        }
    }

    /**
     * The counterpart of showEnabledStatus: light grey days-left text, disabled icon and grey
     * badge background. It likewise skips all changes, text included, when context is null.
     */
    private fun showDisabledStatus(text: String) {
        context?.let {
            tvDaysLeft.setTextColor(ContextCompat.getColor(it, R.color.grey_d4d4d4))
            ivGlobalPrime.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_global_prime_disabled))
            tvStatus.setBackgroundResource(R.drawable.background_grey_cornered)
            tvStatus.setText(text)
        }
    }
}
