/*
 * Shows the updated-cart-issues layout in a near full-width dialog with one button. Pressing the
 * button reports true to the optional onAccept observer and then dismisses the dialog; without an
 * observer it only dismisses.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.jumiafood.android.R

class UpdatedCartIssuesDialog : DialogFragment{
    /**
     * Assigned only by the one-argument constructor; an accept click notifies it only when set.
     */
    lateinit var onAccept : Observer<Boolean>

    /**
     * Used when the system recreates the dialog; onAccept then stays unset, so the button only
     * dismisses.
     */
    constructor()

    constructor(onAccept: Observer<Boolean>){
        this.onAccept = onAccept
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lookup is nullable, so a layout without btnDismiss leaves the dialog with no button
        // handler.
        view.findViewById<View?>(R.id.btnDismiss)?.setOnClickListener { onAcceptClick(it) }
    }

    private fun onAcceptClick(view : View){
        // The observer, if set, is told true before the dialog is dismissed.
        if (::onAccept.isInitialized) onAccept.onChanged(true)
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog in the AlmostFullWidthDialog style; it holds the view that onCreateView
        // returns.
        return Dialog(requireActivity(), R.style.AlmostFullWidthDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the layout root gets no layout params from a container.
        return inflater.inflate(R.layout.dialog_updated_cart_issues, null, false)
    }

    override fun onDestroyView() {
        // Adds nothing to the superclass teardown.
        super.onDestroyView()
    }

}
