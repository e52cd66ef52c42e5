/*
 * Lets the user choose delivery or pickup and ASAP or a scheduled preorder for the vendor, and
 * keeps those choices in CheckoutViewModel's static setters. onViewCreated binds the views and
 * stores the incoming navigation arguments as a snapshot. It then shows each method's container
 * from the vendor's flags and schedules, and sets the first radio state inside a main-thread
 * coroutine. The click handlers swap radios, clear any stored schedule and update the checkout
 * button. Day and hour are picked on other destinations, and onResume reads them back.
 * onCheckoutClick sets orderConfirmed before closing; otherwise onDestroy writes the snapshot
 * back.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.deliverymethods.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.global.foodpanda.android.custom.views.FoodPandaButton
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.Schedule
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AnalyticsConstants
import unnamed.CloseEvent
import unnamed.AppUtils
import unnamed.DeliveryMethodsFragmentArgs
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.FirebaseEventTracker
import unnamed.RemoteConfigWrapper
import unnamed.ResultStatus
import unnamed.StringResolver
import unnamed.ToolbarEvent
import unnamed.VendorScheduleHelper
import unnamed.AnimationUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * DeliveryMethodsFragment
 *
 * This fragment is responsible for allowing the user to choose:
 * 1) Delivery or Pickup
 * 2) ASAP or Preorder
 * 3) If Preorder  → allow choosing Day + Hour
 */
@AndroidEntryPoint(Fragment::class)
class DeliveryMethodsFragment : Hilt_DeliveryMethodsFragment(R.layout.fragment_delivery_methods) {
    /**
     * These views are bound by findViewById in onViewCreated. Every handler and onResume depends
     * on that binding, so touching them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var scrollView: NestedScrollView
    lateinit var containerDeliveryMethod: ConstraintLayout
    lateinit var containerPickupMethod: ConstraintLayout
    lateinit var preorderSection: ConstraintLayout
    lateinit var btnASAP: ConstraintLayout
    lateinit var btnPreorder: ConstraintLayout
    lateinit var btnSchedulePreorder: ConstraintLayout
    lateinit var preorderExpandableSection: ConstraintLayout
    lateinit var btnPreorderDay: ConstraintLayout
    lateinit var btnPreorderHour: ConstraintLayout
    lateinit var btnDelivery: AppCompatRadioButton
    lateinit var btnPickup: AppCompatRadioButton
    lateinit var rdASAP: AppCompatRadioButton
    lateinit var rdPreorderSchedule: AppCompatRadioButton
    lateinit var deliveryInfo: FoodPandaTextView
    lateinit var deliveryFee: FoodPandaTextView
    lateinit var pickupInfo: FoodPandaTextView
    lateinit var deliveryInfoAsap: FoodPandaTextView
    lateinit var tvDayHint: FoodPandaTextView
    lateinit var tvDayLabel: FoodPandaTextView
    lateinit var tvDayValue: FoodPandaTextView
    lateinit var tvHourHint: FoodPandaTextView
    lateinit var tvHourLabel: FoodPandaTextView
    lateinit var tvHourValue: FoodPandaTextView
    lateinit var tvVatIncTitle: FoodPandaTextView
    lateinit var tvTotal: FoodPandaTextView
    lateinit var btnMainCheckoutAction: FoodPandaButton

    /**
     * Injected by Hilt. Its preorderBufferMinutes is passed to every delivery and pickup preorder
     * schedule lookup.
     */
    @Inject
    lateinit var remoteConfig: RemoteConfigWrapper
    private val disposables = CompositeDisposable()
    private val viewModel: CheckoutViewModel by viewModels()
    /**
     * Cached by updatePreorderVisibility and read again in onResume to choose VISIBLE or INVISIBLE
     * for the preorder section.
     */
    private var preorderAvailable = false
    /**
     * Set only in onCheckoutClick. While it is false, onDestroy rolls the stored checkout choices
     * back to the snapshot.
     */
    private var orderConfirmed = false
    /**
     * Filled in onViewCreated from VendorScheduleHelper.isOpenNow. Later passed to
     * applyPreorderState, where false forces preorder.
     */
    var deliveryScheduled = false
    var pickupScheduled = false
    /**
     * Read once when the fragment is built. When it is null, the whole vendor block in
     * onViewCreated is skipped, including click listeners and the snapshot.
     */
    val vendor: Vendor? = CheckoutViewModel.refreshVendor()

    /**
     * Snapshot of the values passed in by navigation. The empty defaults remain only when vendor
     * is null, and onDestroy skips the restore in that case.
     */
    private var savedDeliveryType: String = ""
    private var savedScheduleType: String = ""
    private var savedScheduledDate: String = ""
    private var savedScheduledTime: String = ""

    // ─────────────────────────────────────────────────────────────
    // Called when user clicks the "Day" field.
    // ─────────────────────────────────────────────────────────────
    fun onDeliveryDatesClick(view: View) {
        // Navigating only from this destination stops a second tap or a late click from firing the
        // action after the destination has already changed; Navigation throws when the action is
        // unknown to the current destination.
        if (findNavController().currentDestination?.id == R.id.deliveryMethodsFragment) {
            findNavController().navigate(R.id.action_deliveryMethodsFragment_to_deliveryDatesFragment)
        }
    }

    // ─────────────────────────────────────────────────────────────
    // Called when user clicks the "Hour" field.
    // This works if the "Day" screen already saved a date.
    // ─────────────────────────────────────────────────────────────
    fun onPreorderHourClick(view: View) {
        // Taps are ignored until a date is stored, so hours are always chosen for a known day.
        if (CheckoutViewModel.getScheduledDate().isNotEmpty() &&
            findNavController().currentDestination?.id == R.id.deliveryMethodsFragment
        ) {
            findNavController().navigate(R.id.action_deliveryMethodsFragment_to_deliveryHoursFragment)
        }
    }

    // ─────────────────────────────────────────────────────────────
    // CLICK LISTENERS FOR MAIN OPTIONS
    // ─────────────────────────────────────────────────────────────
    fun onDeliveryClick(view: View) {
        // The radios are swapped before saveMethodType because it reads isChecked. The delivery
        // type must be stored before updatePreorderVisibility, because hasPreorderDates looks up
        // dates for the stored type. clearSchedule drops a date and time picked for the other
        // method.
        btnPickup.isChecked = false
        btnDelivery.isChecked = true
        saveMethodType()
        clearSchedule()
        selectScheduledMethod("delivery")
        viewModel.refreshCart()
        updateDeliveryTimeText()
        updatePreorderVisibility()
        updateCheckoutButtonState()
        FirebaseEventTracker.getInstance().logParamEvent(AnalyticsConstants.delivery)
    }

    /**
     * Same sequence as onDeliveryClick, except that the pickup time text is refreshed before the
     * schedule is cleared.
     */
    fun onPickupClick(view: View) {
        btnDelivery.isChecked = false
        btnPickup.isChecked = true
        saveMethodType()
        updatePickupTimeText()
        clearSchedule()
        selectScheduledMethod("pickup")
        viewModel.refreshCart()
        updatePreorderVisibility()
        updateCheckoutButtonState()
        FirebaseEventTracker.getInstance().logParamEvent(AnalyticsConstants.pickUp)
    }

    fun onCheckoutClick(view: View) {
        // The schedule type is written from whichever radio is checked. The ASAP path also clears
        // the stored date and time and the cart strings.
        FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.dmSaveChanges)
        if (rdPreorderSchedule.isChecked) {
            CheckoutViewModel.setScheduleType("scheduled for later")
        } else if (rdASAP.isChecked) {
            CheckoutViewModel.setScheduleType("asap")
            resetAsapSelection()
        }
        // Must be set before the CloseEvent, so that onDestroy does not roll back the choice just
        // confirmed.
        orderConfirmed = true
        EventBus.post(CloseEvent())
    }

    fun onSchedulePreorderClick(view: View) {
        // Acts only when switching from ASAP, so repeated taps do nothing. The checkout button
        // stays disabled until both a date and a time are stored.
        if (!rdPreorderSchedule.isChecked) {
            rdPreorderSchedule.isChecked = true
            rdASAP.isChecked = false
            expandPreorderSection()
            // The 300 ms delay gives the expand animation time to grow the section before
            // scrolling to the bottom.
            scrollView.postDelayed({ scrollView.fullScroll(View.FOCUS_DOWN) }, 300)
            updateCheckoutButtonState()

            // Reveals the pickup container when it is hidden, pickup is enabled and the vendor has
            // at least one pickup preorder schedule.
            if (vendor != null && containerPickupMethod.visibility != View.VISIBLE && vendor.isPickupEnabled) {
                val pickup = vendor.pickupPreorderSchedules(remoteConfig.preorderBufferMinutes)
                if (pickup != null && pickup.isNotEmpty()) {
                    containerPickupMethod.visibility = View.VISIBLE
                    vendor.pickupPreorderSchedules(remoteConfig.preorderBufferMinutes)
                }
            }
        }
    }

    fun onAsapClick(view: View) {
        // Switching to ASAP collapses the picker. updateCheckoutButtonState then always enables
        // the button, because preorder is no longer checked.
        if (!rdASAP.isChecked) {
            rdASAP.isChecked = true
            rdPreorderSchedule.isChecked = false
            collapsePreorderSection()
            updateCheckoutButtonState()
        }
    }

    private fun setClickListeners() {
        // Wires each container and button to its handler. This runs only from the vendor block, so
        // a null vendor leaves the screen without listeners.
        containerDeliveryMethod.setOnClickListener { view: View -> onDeliveryClick(view) }
        containerPickupMethod.setOnClickListener { view: View -> onPickupClick(view) }
        btnMainCheckoutAction.setOnClickListener { view: View -> onCheckoutClick(view) }
        btnSchedulePreorder.setOnClickListener { view: View -> onSchedulePreorderClick(view) }
        btnASAP.setOnClickListener { view: View -> onAsapClick(view) }
        btnPreorderDay.setOnClickListener { view: View -> onDeliveryDatesClick(view) }
        btnPreorderHour.setOnClickListener { view: View -> onPreorderHourClick(view) }
    }

    @SuppressLint("StringFormatInvalid")
    private fun updateDeliveryTimeText() {
        // The translated format receives the vendor's rangeDT and deliveryTimeDesc. An empty
        // range, a range of "0" or a missing format hides deliveryInfo.
        val timeFormat = StringResolver.getInstance()
            .translate(context, null, getString(R.string.NEXTGEN_IN_X_TIME_DESC))
        val range = vendor?.rangeDT
        val timeUnit = vendor?.deliveryTimeDesc

        if (timeFormat != null && range != null && range.isNotEmpty() && range != "0") {
            deliveryInfoAsap.text = String.format(timeFormat, range, timeUnit)
        } else {
            deliveryInfo.setVisibility(View.GONE)
        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun updatePickupTimeText() {
        // Needs a positive minPickupTime. For example, 15 is substituted into the translated
        // format; 0 or a missing vendor or format hides pickupInfo.
        val timeFormat = StringResolver.getInstance()
            .translate(context, null, getString(R.string.NEXTGEN_READY_IN_X_MINUTES))

        if (vendor != null && timeFormat != null && vendor.minPickupTime > 0) {
            deliveryInfoAsap.setText(String.format(timeFormat, vendor.minPickupTime))
        } else {
            pickupInfo.setVisibility(View.GONE)
        }
    }

    // ─────────────────────────────────────────────────────────────
    // UI Helper functions
    // ─────────────────────────────────────────────────────────────
    private fun selectPreorder() {
        // Forces preorder without expanding. Callers that need the picker open follow it with
        // applyPreorderState or expandPreorderSection.
        rdASAP.isChecked = false
        rdPreorderSchedule.isChecked = true
    }

    private fun applyPreorderState(allow: Boolean) {
        // allow = false forces preorder; allow = true keeps the current radios. Either way the
        // section expands only if preorder ends up checked. For example, allow = true with ASAP
        // checked changes nothing.
        if (!allow) selectPreorder()
        if (rdPreorderSchedule.isChecked) expandPreorderSection()
    }

    private fun updateTotal(isVat: Boolean) {
        // Only the label is bold. With a label of "Total", startPos is 0 and length is 5, so the
        // span covers 0..5. The " (vat)" text appended afterwards stays regular, because
        // SPAN_INCLUSIVE_EXCLUSIVE does not extend the span over text added at its end.
        val label = StringResolver.getInstance()
            .translate(requireContext(), null, getString(R.string.NEXTGEN_TOTAL))
        if (isVat) {
            val vatTxt = StringResolver.getInstance()
                .translate(requireContext(), null, getString(R.string.NEXTGEN_INCL_VAT))
            tvVatIncTitle.text = SpannableStringBuilder().apply {
                val startPos = length
                append(label)
                setSpan(StyleSpan(Typeface.BOLD), startPos, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append(" ")
                append("($vatTxt)")
            }
        } else {
            // Without VAT the title is the bold label alone.
            tvVatIncTitle.text = SpannableStringBuilder().apply {
                val startPos = length
                append(label)
                setSpan(StyleSpan(Typeface.BOLD), startPos, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun selectScheduledMethod(method: String): Boolean {
        // ASAP is offered only when the method is open now by the schedules and the vendor reports
        // isOpen. Otherwise preorder is forced, the picker expands and the ASAP row is hidden.
        // Returns true only in the ASAP case. The cast requires schedules to be an ArrayList.
        val vendorSchedule = vendor?.schedules as ArrayList<Schedule>
        if (VendorScheduleHelper.isOpenNow(method, vendorSchedule) && vendor?.isOpen == true) {
            btnASAP.visibility = View.VISIBLE
            rdASAP.isChecked = true
            rdPreorderSchedule.isChecked = false
            return true
        } else {
            selectPreorder()
            applyPreorderState(true)
            btnASAP.visibility = View.GONE
        }
        return false
    }

    private fun updatePreorderVisibility() {
        // INVISIBLE keeps the section's space in the layout, unlike GONE.
        preorderAvailable = hasPreorderDates()
        if (!preorderAvailable) {
            preorderSection.visibility = View.INVISIBLE
        } else {
            preorderSection.visibility = View.VISIBLE
        }
    }

    private fun hasPreorderDates(): Boolean {
        // Dates are looked up for the stored delivery type, so the result follows the last
        // saveMethodType. All of these must hold: a vendor, a non-empty date list and
        // isPreorderAvailable.
        val dates = vendor?.getDatesList(CheckoutViewModel.getDeliveryType())
        return vendor != null && dates != null && dates.isNotEmpty() && vendor.isPreorderAvailable()
    }

    private fun updateCheckoutButtonState() {
        // ASAP always enables the button. Preorder needs both a date and a time; for example, a
        // stored date with an empty time disables it.
        val enabled =
            if (rdPreorderSchedule.isChecked)
                CheckoutViewModel.getScheduledDate().isNotEmpty() && CheckoutViewModel.getScheduledTime().isNotEmpty()
            else true
        btnMainCheckoutAction.isEnabled = enabled
    }

    private fun clearSchedule() {
        // Empties the stored date and time, collapses the picker and returns the day and hour rows
        // to hint-only state, then rechecks the button.
        CheckoutViewModel.setScheduledDate("")
        CheckoutViewModel.setScheduledTime("")
        collapsePreorderSection()

        tvDayValue.text = ""
        tvDayValue.visibility = View.GONE
        tvDayHint.visibility = View.VISIBLE
        tvDayLabel.visibility = View.GONE

        tvHourValue.text = ""
        tvHourValue.visibility = View.GONE
        tvHourHint.visibility = View.VISIBLE
        tvHourLabel.visibility = View.GONE

        updateCheckoutButtonState()
    }

    private fun expandPreorderSection() {
        // Expands to a fixed 162 dp, converted to pixels. Collapsing starts from the section's
        // current measured height.
        AnimationUtils2.expand(preorderExpandableSection, AppUtils.dpToPx(162))
    }

    private fun collapsePreorderSection() {
        AnimationUtils2.collapse(preorderExpandableSection, preorderExpandableSection.measuredHeight)
    }

    private fun resetAsapSelection() {
        // Used on ASAP confirmation: the stored schedule is cleared together with the cart
        // strings.
        clearSchedule()
        CheckoutViewModel.resetCartStrings()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving without confirming writes the navigation snapshot back, undoing the type and
        // schedule changes made on this screen.
        if (!orderConfirmed && vendor != null) {
            CheckoutViewModel.setDeliveryType(savedDeliveryType)
            CheckoutViewModel.setScheduleType(savedScheduleType)
            CheckoutViewModel.setScheduledDate(savedScheduledDate)
            CheckoutViewModel.setScheduledTime(savedScheduledTime)
        }
    }

    private fun saveMethodType() {
        // When neither radio is checked, the stored delivery type is left unchanged.
        if (btnDelivery.isChecked)
            CheckoutViewModel.setDeliveryType("delivery")
        else if (btnPickup.isChecked)
            CheckoutViewModel.setDeliveryType("pickup")
    }

    // ─────────────────────────────────────────────────────────────
    // Fragment Lifecycle
    // ─────────────────────────────────────────────────────────────
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scrollView = view.findViewById(R.id.scrollView)
        containerDeliveryMethod = view.findViewById(R.id.containerDeliveryMethod)
        containerPickupMethod = view.findViewById(R.id.containerPickupMethod)
        preorderSection = view.findViewById(R.id.preorderSection)
        btnASAP = view.findViewById(R.id.btnASAP)
        btnPreorder = view.findViewById(R.id.btnPreorder)
        btnSchedulePreorder = view.findViewById(R.id.btnSchedulePreorder)
        preorderExpandableSection = view.findViewById(R.id.preorderExpandableSection)
        btnPreorderDay = view.findViewById(R.id.btnPreorderDay)
        btnPreorderHour = view.findViewById(R.id.btnPreorderHour)
        btnDelivery = view.findViewById(R.id.btnDelivery)
        btnPickup = view.findViewById(R.id.btnPickup)
        rdASAP = view.findViewById(R.id.rdASAP)
        rdPreorderSchedule = view.findViewById(R.id.rdPreorderSchedule)
        deliveryInfo = view.findViewById(R.id.deliveryInfo)
        deliveryFee = view.findViewById(R.id.deliveryFee)
        pickupInfo = view.findViewById(R.id.pickupInfo)
        deliveryInfoAsap = view.findViewById(R.id.deliveryInfoAsap)
        tvDayHint = view.findViewById(R.id.tvDayHint)
        tvDayLabel = view.findViewById(R.id.tvDayLabel)
        tvDayValue = view.findViewById(R.id.tvDayValue)
        tvHourHint = view.findViewById(R.id.tvHourHint)
        tvHourLabel = view.findViewById(R.id.tvHourLabel)
        tvHourValue = view.findViewById(R.id.tvHourValue)
        tvVatIncTitle = view.findViewById(R.id.tvVatIncTitle)
        tvTotal = view.findViewById(R.id.tvTotal)
        btnMainCheckoutAction = view.findViewById(R.id.btnMainCheckoutAction)

        // Posts the translated screen title to the toolbar through the event bus and logs the
        // screen view.
        val translatedTitle = StringResolver.translate(context, R.string.NEXTGEN_DELIVERY_METHODS)
        val toolbarItem = ToolbarItem(translatedTitle, false)
        EventBus.post(ToolbarEvent(toolbarItem))
        FirebaseEventTracker.getInstance().logScreenView(requireActivity(), AnalyticsConstants.deliveryMethod)

        vendor?.apply {
            val translatedSave = StringResolver.getInstance()
                .translate(context, null, getString(R.string.NEXTGEN_SAVE_CHANGES))
            btnMainCheckoutAction.text = translatedSave

            // The arguments are read only inside the vendor block, so the snapshot is taken only
            // when a vendor exists.
            val args: DeliveryMethodsFragmentArgs by navArgs()
            savedDeliveryType = args.deliveryType
            savedScheduleType = args.scheduleType
            savedScheduledDate = args.scheduledDate
            savedScheduledTime = args.scheduledTime

            //showing and hiding the fields and containers accordingly
            if (isDeliveryEnabled) {
                vendor.deliveryPreorderSchedules(remoteConfig.preorderBufferMinutes)
                // Delivery is offered when it is open now or when it has preorder schedules and
                // preorders are available; otherwise the container is hidden.
                deliveryScheduled = VendorScheduleHelper.isOpenNow("delivery", vendor.schedules as ArrayList<Schedule>)
                val deliverySchedule = vendor.deliveryPreorderSchedules(remoteConfig.preorderBufferMinutes)
                val preOrder =
                    deliverySchedule != null && deliverySchedule.isNotEmpty() && vendor.isPreorderAvailable()

                if (deliveryScheduled || preOrder) {
                    containerDeliveryMethod.visibility = View.VISIBLE
                } else {
                    containerDeliveryMethod.visibility = View.GONE
                }

                // The fee shows only when a cart response exists and its fee is above 0.0; a zero
                // fee or no response hides it.
                if (CheckoutViewModel.hasCartResponse()) {
                    val response = CheckoutViewModel.currentCartResponse
                    if (response.deliveryFee > 0.0)
                        deliveryFee.setText(AppUtils.formatCurrency(response.deliveryFee))
                    else
                        deliveryFee.setVisibility(View.GONE)
                } else deliveryFee.setVisibility(View.GONE)
            } else {
                containerDeliveryMethod.visibility = View.GONE
            }

            if (isPickupEnabled) {
                vendor.pickupPreorderSchedules(remoteConfig.preorderBufferMinutes)
                // Same rule as delivery: open now, or non-empty pickup preorder schedules with
                // preorders available.
                pickupScheduled = VendorScheduleHelper.isOpenNow("pickup", vendor.schedules as ArrayList<Schedule>)
                val pickupSchedule = vendor.pickupPreorderSchedules(remoteConfig.preorderBufferMinutes)
                val preOrder =
                    pickupSchedule != null && pickupSchedule.isNotEmpty() && vendor.isPreorderAvailable()

                if (pickupScheduled || preOrder) {
                    containerPickupMethod.visibility = View.VISIBLE
                } else {
                    containerPickupMethod.visibility = View.GONE
                }
            } else {
                containerPickupMethod.visibility = View.GONE
            }

            // The first method selection comes from the stored type, compared case-insensitively.
            // A type matching neither leaves both radios as they are in the layout.
            if (CheckoutViewModel.getDeliveryType().equals("delivery", ignoreCase = true)) {
                btnDelivery.isChecked = true
                updateDeliveryTimeText()

                // Dispatchers.Main posts this block, so it runs after onViewCreated returns. Its
                // radio choices therefore override any state set during the rest of setup. The
                // scope is not tied to the view lifecycle.
                CoroutineScope(Dispatchers.Main).launch {
                    if (vendor?.isOpen == true && selectScheduledMethod("delivery")) {
                        btnASAP.visibility = View.VISIBLE
                    }
                    // Order matters: selectScheduledMethod runs first, then the stored schedule
                    // type decides. The vendor-loaded flag is checked last, forces preorder and is
                    // cleared so that it applies only once.
                    if ((CheckoutViewModel.getScheduleType() == "asap") && !rdPreorderSchedule.isChecked) {
                        rdASAP.isChecked = true
                        rdPreorderSchedule.isChecked = false
                        collapsePreorderSection()
                    } else {
                        rdPreorderSchedule.isChecked = true
                        rdASAP.isChecked = false
                        applyPreorderState(deliveryScheduled)
                    }
                    if (CheckoutViewModel.isVendorLoaded()) {
                        rdASAP.isChecked = false
                        rdPreorderSchedule.isChecked = true
                        CheckoutViewModel.setVendorLoaded(false)
                        expandPreorderSection()
                    }
                }
            } else if (CheckoutViewModel.getDeliveryType()
                    .equals("pickup", ignoreCase = true)
            ) {
                btnPickup.isChecked = true
                updatePickupTimeText()

                CoroutineScope(Dispatchers.Main).launch {
                    if (vendor?.isOpen == true && selectScheduledMethod("pickup")) {
                        btnASAP.visibility = View.VISIBLE
                    }
                    // Unlike delivery, pickup restores ASAP only when the vendor also reports
                    // isOpen.
                    if (vendor?.isOpen == true && (CheckoutViewModel.getScheduleType() == "asap") && !rdPreorderSchedule.isChecked) {
                        rdASAP.isChecked = true
                        rdPreorderSchedule.isChecked = false
                        collapsePreorderSection()
                    } else {
                        rdPreorderSchedule.isChecked = true
                        rdASAP.isChecked = false
                        applyPreorderState(pickupScheduled)
                    }
                    if (CheckoutViewModel.isVendorLoaded()) {
                        rdASAP.isChecked = false
                        rdPreorderSchedule.isChecked = true
                        CheckoutViewModel.setVendorLoaded(false)
                        expandPreorderSection()
                    }
                }
            }
            // Runs before the coroutine above, so it uses the delivery type stored before any
            // change the coroutine makes.
            updatePreorderVisibility()
            setClickListeners()
            updateTotal(vendor.isVatVisible)
        }

        // Shows the stored total at once. The cart observer replaces it when a refresh succeeds.
        tvTotal.text = AppUtils.formatCurrency(CheckoutViewModel.getTotal())

        // Only SUCCESS with data updates the total. Other statuses keep the last value shown.
        viewModel.getCartLiveData().observe(viewLifecycleOwner) { rx ->
            when (rx.status) {
                ResultStatus.SUCCESS -> {
                    if (rx.data != null) tvTotal.text =
                        AppUtils.formatCurrency(rx.data?.total)
                }

                else -> Unit
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs again when returning from the day or hour screens, reopening the picker and
        // scrolling to it.
        if (rdPreorderSchedule.isChecked) {
            expandPreorderSection()
            scrollView.postDelayed({ scrollView.fullScroll(View.FOCUS_DOWN) }, 300)
        }

        // The rows are filled only when both a date and a time are stored. The day shows the view
        // model's schedule label and the hour shows the raw time.
        if (CheckoutViewModel.getScheduledDate().isNotEmpty() && CheckoutViewModel.getScheduledTime().isNotEmpty()) {
            tvDayValue.text = CheckoutViewModel.getScheduleLabel(context)
            tvDayValue.visibility = View.VISIBLE
            tvDayHint.visibility = View.GONE
            tvDayLabel.visibility = View.VISIBLE

            tvHourValue.text = CheckoutViewModel.getScheduledTime()
            tvHourValue.visibility = View.VISIBLE
            tvHourHint.visibility = View.GONE
            tvHourLabel.visibility = View.VISIBLE
        }

        // With preorder checked and at least one pickup preorder schedule, the section is forced
        // visible and the cached preorderAvailable check below is skipped.
        if (rdPreorderSchedule.isChecked) {
            val schedule = vendor?.pickupPreorderSchedules(remoteConfig.preorderBufferMinutes)
            if (schedule != null && schedule.isNotEmpty()) {
                preorderSection.visibility = View.VISIBLE
                updateCheckoutButtonState()
                return
            }
        }

        // Otherwise the section uses the value cached by updatePreorderVisibility, and the button
        // state is rechecked.
        if (!preorderAvailable) {
            preorderSection.visibility = View.INVISIBLE
        } else {
            preorderSection.visibility = View.VISIBLE
        }
        updateCheckoutButtonState()
    }
}
