/*
 * Shows a log-out confirmation dialog with a confirm button and a cancel text. Confirm passes true
 * to an observer and then dismisses the dialog; cancel only dismisses it. The observer comes only
 * through the secondary constructor. The fragment framework recreates fragments with the
 * no-argument constructor, so a recreated dialog confirms without notifying anyone.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.global.foodpanda.android.custom.views.FoodPandaButton
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.jumiafood.android.R

class LogOutConfirmationDialog() : DialogFragment() {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * It is lateinit because the primary constructor gives it no value; confirmClick checks
     * isInitialized so that reading it unset cannot throw UninitializedPropertyAccessException.
     */
    private lateinit var onConfirm: Observer<Boolean>

    /**
     * It inflates with a null parent and attachToRoot false, so no layout params from the
     * container are applied; the themed Dialog from onCreateDialog hosts this view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.dialog_log_out_confirmation, null, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireActivity(), R.style.AlmostFullWidthDialog)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cancelText: FoodPandaTextView = view.findViewById(R.id.tvCancelLogOut)
        val confirmButton: FoodPandaButton = view.findViewById(R.id.tvConfirmLogOut)

        confirmButton.setOnClickListener { confirmClick() }
        cancelText.setOnClickListener { cancelClick() }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Only instances built here have onConfirm set; on any other instance confirmClick only
     * dismisses the dialog.
     */
    constructor(
            onConfirm: Observer<Boolean>
    ) : this() {
        this.onConfirm = onConfirm
    }

    private fun confirmClick() {
        // The observer is notified before dismiss is requested, so the callback runs while the
        // fragment is still attached.
        if (::onConfirm.isInitialized) onConfirm.onChanged(true)
        dismiss()
    }
    private fun cancelClick() {
        dismiss()
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
