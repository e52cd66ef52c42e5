/*
 * Shows the user's saved payment agreement as a card and lets them add a new one or delete it.
 * When the view is created, it styles the agreement banner text, registers observers on three
 * view-model results and wires the add and delete buttons. It then calls getAgreements to start
 * the flow. An agreement result with data stores its id and fills the card views, and one without
 * data shows the add button instead. Adding requests a one-click URL, which is posted as an
 * OpenPaymentUrlEvent. Deleting goes through a confirmation dialog that passes the stored id to
 * deleteAgreement, and a successful delete swaps the card back for the add button.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.JumiaPayAgreement
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.CancelAgreementDialog
import unnamed.EventBus
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import unnamed.GlideRequestOptions
import com.bumptech.glide.request.target.Target
import unnamed.LoadingStopEvent
import unnamed.OpenPaymentUrlEvent
import unnamed.PromoType
import unnamed.AnalyticsEvents2
import unnamed.ResultStatus
import unnamed.ScreenLock
import unnamed.SpannableTextHelper
import unnamed.StringResolver

@AndroidEntryPoint
class PaymentCardsFragment : Hilt_PaymentCardsFragment(R.layout.fragment_payment_cards_list) {

    private val viewModel: JumiaPayViewModel by viewModels()

    /**
     * Holds the id of the agreement from the last successful agreementResult that carried data.
     * The delete dialog reads it when confirmed, so it is still 0 if no agreement has arrived, and
     * a successful delete does not reset it.
     */
    private var selectedAgreementId: Int = 0

        /* View References */
    private lateinit var paymentMethodNameView: TextView
    private lateinit var paymentMethodDescriptionView: TextView
    private lateinit var paymentMethodIconView : ImageView
    private lateinit var cancelAgreementDialog : CancelAgreementDialog

    override fun onDestroyView() {
        super.onDestroyView()
        // The observers below are registered with the fragment itself as lifecycle owner rather
        // than the view lifecycle. They are removed here so a recreated view does not gain a
        // second set still bound to the old views.
        viewModel.agreementResult.removeObservers(this)
        viewModel.deleteResult.removeObservers(this)
        viewModel.oneClickUrlResult.removeObservers(this)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so the push tag is reset each time the screen becomes
        // visible again.
        AnalyticsEvents2.setPushTag("default")
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)

        /* Views */

        val clAddCardBtn = view.findViewById<View>(R.id.clAddCardBtn)
        val tvDeleteBtn = view.findViewById<View>(R.id.tvDeleteBtn)
        val tvManageBtn = view.findViewById<View>(R.id.tvManageBtn)
        val clCardLayout = view.findViewById<View>(R.id.clCardLayout)

        paymentMethodNameView = view.findViewById(R.id.tvTitle)
        paymentMethodDescriptionView = view.findViewById(R.id.tvDescription)
        paymentMethodIconView = view.findViewById(R.id.ivPaymentLogo)

        // On this screen only the delete action is offered for the agreement card, and the manage
        // action stays hidden.
        tvDeleteBtn.visibility = View.VISIBLE
        tvManageBtn.visibility = View.GONE

        val fpTextView = view.findViewById<FoodPandaTextView>(R.id.tv_active_payment)

        val rawText = StringResolver.instance().resolve(
            requireContext(),
            null,
            getString(R.string.NEXTGEN_AGREEMENT_TEXT)
        )
        // The first word's length is passed as the start index to styleSentence with a green
        // colour and bold style. The `!!` means a null result from resolve throws here.
        val startIndex = SpannableTextHelper.firstWordLength(rawText!!)
        fpTextView.text = SpannableTextHelper.styleSentence(
            requireContext(),
            startIndex,
            rawText,
            R.color.green_20ac76,
            Typeface.BOLD
        )

        // SUCCESS posts ScreenLock and then chooses between the card and the add button depending
        // on whether data is present. FAILURE only shows the add button and leaves the card
        // layout's visibility unchanged. LOADING posts LoadingStopEvent.
        viewModel.agreementResult.observe(this) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    EventBus.post(ScreenLock())
                    val data = result.data
                    if (data != null) {
                        // The id is stored before binding so that a later delete targets the
                        // agreement now on screen.
                        selectedAgreementId = data.id
                        clAddCardBtn.visibility = View.GONE
                        bindAgreement(data)
                        clCardLayout.visibility = View.VISIBLE
                    } else {
                        clCardLayout.visibility = View.GONE
                        clAddCardBtn.visibility = View.VISIBLE
                    }
                }

                ResultStatus.FAILURE -> {
                    clAddCardBtn.visibility = View.VISIBLE
                }

                ResultStatus.LOADING -> {
                    EventBus.post(LoadingStopEvent())
                }

                else -> {
                    // No need to handle any states for now
                }
            }
        }

        // Only a non-null, non-empty jPayOneClickUrl is launched. Any other SUCCESS result just
        // posts ScreenLock.
        viewModel.oneClickUrlResult.observe(this) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    EventBus.post(ScreenLock())
                    result.data?.jPayOneClickUrl?.let {
                        if (it.isNotEmpty()) {
                            launchPaymentUrl(it)
                        }
                    }
                }
                ResultStatus.LOADING -> {
                    EventBus.post(LoadingStopEvent())
                }
                else -> {
                    // No need to handle any states for now
                }
            }
        }

        // A successful delete restores the add button and hides the card. Failure states change
        // nothing on screen.
        viewModel.deleteResult.observe(this) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    clAddCardBtn.visibility = View.VISIBLE
                    clCardLayout.visibility = View.GONE
                }
                ResultStatus.LOADING -> {
                    EventBus.post(LoadingStopEvent())
                }
                else -> {
                    /* No need to handle other states */
                }
            }
        }

        /* Event handlers */

        clAddCardBtn.setOnClickListener {
            viewModel.getJPayOneClickUrl()
        }

        tvDeleteBtn.setOnClickListener {
            // A new dialog replaces the field on each click. Its callback ignores its argument and
            // reads selectedAgreementId when it is invoked, not when the dialog is built.
            cancelAgreementDialog =
                CancelAgreementDialog { onCancelConfirmed -> viewModel.deleteAgreement(selectedAgreementId) }

            if (!cancelAgreementDialog.isVisible) {
                cancelAgreementDialog.show(
                    requireActivity().supportFragmentManager,
                    cancelAgreementDialog.javaClass.simpleName
                )
            }
        }

        /* Start the flow */

        viewModel.getAgreements()
    }

    /* 1Click actual url launchers */

    private fun launchPaymentUrl(url: String) {
        // The bundle carries the URL under "url" and PromoType.CARDS under "type", and whoever
        // handles OpenPaymentUrlEvent reads it back.
        val bundle = bundleOf(
            "url" to url,
            "type" to PromoType.CARDS
        )

        EventBus.post(OpenPaymentUrlEvent(bundle))
    }

    private fun bindAgreement(data: JumiaPayAgreement) {
        paymentMethodNameView.text = data.paymentMethodTitle
        paymentMethodDescriptionView.text = data.paymentMethodDescription

        val imagePath = data.paymentMethodImagePath

        // A null or empty path hides the icon without starting a request, and a failed load hides
        // it too. Both listener methods return false, so Glide still performs its normal handling
        // of the target.
        if (!imagePath.isNullOrEmpty()) {
            Glide.with(requireContext())
                .load(data.paymentMethodImagePath)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        paymentMethodIconView.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .apply(GlideRequestOptions.defaultOptions())
                .into(paymentMethodIconView)
        }
        else {
            paymentMethodIconView.visibility = View.GONE
        }
    }
}
