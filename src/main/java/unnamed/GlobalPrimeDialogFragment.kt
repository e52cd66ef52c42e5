/*
 * A full-width dialog with no title bar that shows a title, a message and an OK button that
 * dismisses it. The texts depend on a "type" string kept in the fragment arguments. onCreateDialog
 * removes the window title and onStart sizes the window. onCreateView inflates the layout, and
 * onViewCreated matches the type against the two companion constants. It then passes the matching
 * localized strings through StringResolver. Any other type leaves both texts empty.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.global.foodpanda.android.custom.views.FoodPandaButton
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.jumiafood.android.R

class GlobalPrimeDialogFragment() : DialogFragment() {

    /**
     * Cleared when the view is destroyed.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Kept in the arguments by the secondary constructor, so a dialog the system recreates still
     * has it; onViewCreated reads it, which throws if the dialog was made with the no-arg
     * constructor.
     */
    private val type: String get() = requireArguments().getString("type")!!

    companion object {

        /**
         * These strings are what callers pass to the secondary constructor. onViewCreated compares
         * the type against them.
         */
        private const val SUBSCRIBED_VALUE = "subscribed"
        private const val VERIFYING_VALUE = "verifying"

        fun getSubscribedValue() = SUBSCRIBED_VALUE

        fun getVerifyingValue() = VERIFYING_VALUE
    }

    /**
     * The type goes into the arguments bundle rather than a field. When the system recreates the
     * dialog it uses the no-arg constructor and restores the arguments.
     */
    constructor(type: String) : this() {
        arguments = Bundle().apply { putString("type", type) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Window features must be requested before content is set. This runs right after the
        // dialog is built and before the fragment's view is attached.
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            (dialog.window)?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart because the window exists by then. The width fills the parent
        // and the height wraps the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no parent, the root's layout params are not applied. The window size comes from
        // onStart instead.
        return View.inflate(context, R.layout.global_prime_dialog_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tvTitle = view.findViewById<FoodPandaTextView>(R.id.tv_title)
        val tvMessage = view.findViewById<FoodPandaTextView>(R.id.tv_message)
        val btnOk = view.findViewById<FoodPandaButton>(R.id.btn_ok)

        // The texts are set only while a context is available. Otherwise the views keep their
        // layout defaults.
        context?.let { context ->

            val title = when (type) {
                getSubscribedValue() -> {
                    val localizedString = context.getString(R.string.NEXTGEN_GLOBAL_PRIME_SUBSCRIBED_TITLE)
                    StringResolver.getInstance().translate(context, null, localizedString)
                }
                getVerifyingValue() -> {
                    val localizedString = context.getString(R.string.NEXTGEN_GLOBAL_PRIME_PAYMENT_VERIFY_TITLE)
                    StringResolver.getInstance().translate(context, null, localizedString)
                }
                else -> ""
            }

            val message = when (type) {
                getSubscribedValue() -> {
                    val localizedString = context.getString(R.string.NEXTGEN_GLOBAL_PRIME_SUBSCRIBED_MESSAGE)
                    StringResolver.getInstance().translate(context, null, localizedString)
                }
                getVerifyingValue() -> {
                    val localizedString = context.getString(R.string.NEXTGEN_GLOBAL_PRIME_PAYMENT_VERIFY_MESSAGE)
                    StringResolver.getInstance().translate(context, null, localizedString)
                }
                else -> ""
            }

            tvTitle.text = title
            tvMessage.text = message
        }

        // The button's only action is to close the dialog.
        btnOk.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
