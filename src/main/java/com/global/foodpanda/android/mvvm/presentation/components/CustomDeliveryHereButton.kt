/*
 * Combines a FoodPandaButton and a ProgressBar from button_delivery_here into one view with three
 * looks. applyState sets the spinner visibility, enablement, label, text colour and background
 * together for ENABLED, DISABLED or LOADING. init starts in LOADING, so the button stays disabled
 * with its spinner until a caller picks another state. The enabled and disabled labels start as
 * translated strings and can be replaced through the setters. A replaced label only appears on the
 * next applyState call for its state.
 */
package com.global.foodpanda.android.mvvm.presentation.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.global.foodpanda.android.custom.views.FoodPandaButton
import com.jumiafood.android.R
import unnamed.StringResolver

class CustomDeliveryHereButton(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {
    private val views: MutableMap<Int, View> = mutableMapOf()

    var btnDeliveryHere: FoodPandaButton
    var progressBar: ProgressBar

    /**
     * applyState reads both labels each time it runs, so a setter call before applyState takes
     * effect.
     */
    private var disabledText: String? = StringResolver.getTranslation(context, R.string.NEXTGEN_WE_DONT_DELIVER_HERE_CTA)
    private var enabledText: String? = StringResolver.getTranslation(context, R.string.NEXTGEN_DELIVER_HERE_CTA)

    init {
        val view = inflate(context, R.layout.button_delivery_here, this)
        btnDeliveryHere = view.findViewById(R.id.btnDeliveryHere)
        progressBar = view.findViewById(R.id.progressBar)
        // The starting state is LOADING. Callers must call applyState to make the button
        // clickable.
        applyState(ButtonState.LOADING)
    }

    fun applyState(state: ButtonState) {
        when (state) {
            ButtonState.DISABLED -> {
                progressBar.visibility = View.GONE
                btnDeliveryHere.isEnabled = false
                btnDeliveryHere.text = disabledText
                btnDeliveryHere.setTextColor(ContextCompat.getColor(context, R.color.black))
                btnDeliveryHere.background = ContextCompat.getDrawable(context, R.drawable.background_grey_disabled_8dp)
            }
            ButtonState.ENABLED -> {
                progressBar.visibility = View.GONE
                btnDeliveryHere.isEnabled = true
                btnDeliveryHere.text = enabledText
                btnDeliveryHere.setTextColor(ContextCompat.getColor(context, R.color.white))
                btnDeliveryHere.background = ContextCompat.getDrawable(context, R.drawable.background_brand_rectangle_big_cornored)
            }
            // LOADING does not set a text colour, so the colour from the previous state stays. The
            // label is emptied so that only the spinner shows.
            ButtonState.LOADING -> {
                progressBar.visibility = View.VISIBLE
                btnDeliveryHere.isEnabled = false
                btnDeliveryHere.text = ""
                btnDeliveryHere.background = ContextCompat.getDrawable(context, R.drawable.background_disabled_button_color_primary)
            }
        }
    }

    fun setButtonDisabledText(text: String?) {
        // A null text keeps the current label instead of clearing it.
        text?.let { disabledText = it }
    }

    fun setButtonEnabledText(text: String?) {
        // As with the disabled label, null is ignored.
        text?.let { enabledText = it }
    }

    /**
     * The listener goes on the inner button. That button is disabled in DISABLED and LOADING, so
     * clicks only arrive in ENABLED.
     */
    fun setClickListener(onClickListener: OnClickListener) {
        btnDeliveryHere.setOnClickListener(onClickListener)
    }

    enum class ButtonState {
        ENABLED,
        DISABLED,
        LOADING
    }
}
