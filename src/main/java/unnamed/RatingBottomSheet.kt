package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.global.foodpanda.android.data.models.checkout.LastOrder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jumiafood.android.R

/**
 * Asks the customer to rate their last order. Rating it is the positive action, "ask me later" the
 * negative one; closing the sheet any other way skips the rating for that order.
 */
class RatingBottomSheet : BottomSheetDialogFragment() {

    interface RatingBottomSheetListener {
        fun onSkipRating(lastOrder: LastOrder)
        fun onPositiveAction()
        fun onNegativeAction()
    }

    private var lastOrder: LastOrder? = null
    private var listener: RatingBottomSheetListener? = null
    private var actionTaken = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = (16 * resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        layout.addView(TextView(context).apply {
            text = lastOrder?.vendorName
            textSize = 18f
        })
        layout.addView(TextView(context).apply {
            text = StringResolver.translate(context, R.string.NEXTGEN_RATE_APP_BODY)
        })
        layout.addView(Button(context).apply {
            text = StringResolver.translate(context, R.string.NEXTGEN_RATING)
            setOnClickListener {
                actionTaken = true
                listener?.onPositiveAction()
                dismiss()
            }
        })
        layout.addView(Button(context).apply {
            text = StringResolver.translate(context, R.string.NEXTGEN_RATE_APP_ASK_ME_LATER)
            setOnClickListener {
                actionTaken = true
                listener?.onNegativeAction()
                dismiss()
            }
        })
        return layout
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val order = lastOrder
        if (!actionTaken && order != null) listener?.onSkipRating(order)
    }

    companion object {
        @JvmStatic
        fun getInstance(lastOrder: LastOrder, screenName: String, listener: RatingBottomSheetListener): RatingBottomSheet {
            FirebaseEventTracker.getInstance().logScreenName(screenName)
            return RatingBottomSheet().apply {
                this.lastOrder = lastOrder
                this.listener = listener
            }
        }
    }
}
