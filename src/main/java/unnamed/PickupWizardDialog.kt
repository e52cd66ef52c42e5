/*
 * Shows a one-button pickup notice. onCreateDialog supplies a plain Dialog in an almost-full-width
 * style, and onCreateView inflates the layout into it. onViewCreated then passes the title,
 * subtitle and button strings through StringResolver and makes the button dismiss the dialog.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.global.foodpanda.android.JumiaFoodApplication
import com.jumiafood.android.R

class PickupWizardDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no parent given, the root's layout_* attributes from the XML are not applied, and
        // the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_pickup_only, null, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ok: Button = view.findViewById(R.id.btnOk)

        val title = view.findViewById<TextView>(R.id.tvTitle)
        // Every text goes through resolve with the application context and a null second argument.
        // If the fragment has no context, getString is skipped and null is passed instead.
        title.text = StringResolver.getInstance().resolve(
            JumiaFoodApplication.getAppContext(),
            null,
            getContext()?.getString(R.string.NEXTGEN_PICKUP_WIZARD_TITLE)
        )

        val subtitle = view.findViewById<TextView>(R.id.tvSubtitle)
        subtitle.text = StringResolver.getInstance().resolve(
            JumiaFoodApplication.getAppContext(),
            null,
            getContext()?.getString(R.string.NEXTGEN_PICKUP_WIZARD_DESCRIPTION)
        )

        ok.text = StringResolver.getInstance().resolve(
            JumiaFoodApplication.getAppContext(),
            null,
            getContext()?.getString(R.string.NEXTGEN_OK)
        )

        ok.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returning a plain Dialog drops the default DialogFragment styling, so the
        // AlmostFullWidthDialog theme alone sets the window look.
        return Dialog(requireActivity(), R.style.AlmostFullWidthDialog)
    }
}
