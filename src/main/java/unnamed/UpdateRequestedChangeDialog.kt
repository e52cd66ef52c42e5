/*
 * Lets the user keep the requested change amount or enter a new one. The field starts with
 * requestedAmount. Each later edit runs validateAmount, which stores the parsed value in
 * parsedAmount and enables the positive button only when that value is strictly greater than the
 * payable amount. Keep reports (true, null). Update logs parsedAmount through FirebaseEventTracker
 * and reports (false, parsedAmount). Both paths close with dismissAllowingStateLoss.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.global.foodpanda.android.custom.views.FoodPandaEditText
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

class UpdateRequestedChangeDialog(
        private val requestedAmount: Double,
        private val onUpdateRequestedChange: (keep: Boolean, amount: Double?) -> Unit
) : DialogFragment() {

    private var negativeButton: Button? = null
    private var positiveButton: Button? = null
    private var titleView: FoodPandaTextView? = null
    private var subtitleView: FoodPandaTextView? = null
    private var changeEditText: FoodPandaEditText? = null
    /**
     * Holds the last successful parse; a failed parse leaves the old value here but disables the
     * positive button.
     */
    private var parsedAmount: Double = 0.0
    /**
     * It is read once, when the dialog object is constructed, not each time the view is shown or
     * validated.
     */
    private val minAmount = CheckoutViewModel.getPayableAmount()

    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.dialog_update_requested_change, null, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireActivity(), R.style.AlmostFullWidthDialog)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val translationUtils = StringResolver.getInstance()
        setupViews(translationUtils, view)
        // setText runs before the watcher is attached, so the prefilled value, for example 50.0,
        // is never validated; the positive button stays disabled from setupViews until the user
        // edits the field.
        changeEditText?.setText(requestedAmount.toString())
        changeEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) = onAmountChanged()
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        negativeButton?.setOnClickListener { onKeepAmountClick() }
        positiveButton?.setOnClickListener { onUpdateAmountClick() }
    }

    private fun setupViews(translation: StringResolver, view: View) {
        negativeButton = view.findViewById(R.id.btnNegative)
        positiveButton = view.findViewById(R.id.btnPositive)
        titleView = view.findViewById(R.id.tvTitle)
        subtitleView = view.findViewById(R.id.tvSubtitle)
        changeEditText = view.findViewById(R.id.change_edit_text)

        titleView?.text = translation.getTranslation(context, null, context?.getString(R.string.NEXTGEN_UPDATE_CHANGE_AMOUNT_TITLE))
        subtitleView?.text = translation.getTranslation(context, null, context?.getString(R.string.NEXTGEN_UPDATE_CHANGE_AMOUNT_SUBTITLE))
        positiveButton?.text = translation.getTranslation(context, null, context?.getString(R.string.NEXTGEN_UPDATE_CHANGE_AMOUNT_POSITIVE_BUTTON))
        negativeButton?.text = translation.getTranslation(context, null, context?.getString(R.string.NEXTGEN_UPDATE_CHANGE_AMOUNT_NEGATIVE_BUTTON))

        setPositiveEnabled(false)
    }

    private fun onKeepAmountClick() {
        onUpdateRequestedChange.invoke(true, null)
        // Allowing state loss keeps the dismiss from throwing IllegalStateException when the click
        // arrives after the host has saved its state.
        dismissAllowingStateLoss()
    }

    private fun onUpdateAmountClick() {
        submitUpdatedAmount()
    }

    private fun submitUpdatedAmount() {
        // The button that leads here is enabled only after a parse that exceeded minAmount, and
        // any failed parse disables it again, so this value is the latest accepted amount.
        val updatedAmount = parsedAmount

        FirebaseEventTracker.getInstance().logCashbackEvent(updatedAmount)
        onUpdateRequestedChange.invoke(false, updatedAmount)
        dismissAllowingStateLoss()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    private fun validateAmount() {
        // Removes the configured currency symbol wherever it appears; with symbol "R", the text
        // "R12.50" becomes "12.50".
        val typedAmount = changeEditText?.text.toString().replace(ApiConfigurationViewModel.getApiConfiguration().currencySymbol, "")
        // Drops a dot that has no digit before it and none after it
        var amount = typedAmount.replace(Regex("(?<![\\d])\\.(?![\\d]+)"), "")
        try {
            // Locale.ENGLISH makes '.' the decimal separator and ',' the grouping separator, so
            // "1,250.5" parses to 1250.5. parse reads the longest valid prefix, so "12abc" gives
            // 12, and only text that does not start with a number throws ParseException.
            val format = NumberFormat.getInstance(Locale.ENGLISH)
            val number = format.parse(amount)
            parsedAmount = number.toDouble()
        } catch (e: ParseException) {
            e.printStackTrace()
            setPositiveEnabled(false)
            return
        }
        // A value equal to the payable amount is rejected: with a payable amount of 100, typing
        // 100 disables the button and 100.01 enables it.
        if (amount.isEmpty() || parsedAmount < minAmount || parsedAmount == minAmount) {
            setPositiveEnabled(false)
        }
        else if (parsedAmount > minAmount) {
            setPositiveEnabled(true)
        }
    }

    private fun onAmountChanged() = validateAmount()

    private fun setPositiveEnabled(enabled: Boolean) {
        positiveButton?.isEnabled = enabled
    }

}
