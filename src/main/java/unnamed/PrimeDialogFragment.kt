package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPrimeViewModel
import com.jumiafood.android.R

/**
 * Asks the customer to confirm a Prime action of the prime screen it is shown from (its parent
 * fragment). [TYPE_CANCEL_SUBSCRIPTION] cancels the subscription through the screen's
 * JumiaPrimeViewModel; once the cancel succeeded a ReloadEvent makes the screen reload the
 * customer state.
 */
class PrimeDialogFragment : DialogFragment() {

    companion object {
        const val TYPE_CANCEL_SUBSCRIPTION = 1

        @JvmStatic
        fun newInstance(type: Int): PrimeDialogFragment = PrimeDialogFragment().apply {
            arguments = Bundle().apply { putInt("type", type) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(StringResolver.translate(context, R.string.NEXTGEN_JUMIA_PRIME))
            .setMessage(StringResolver.translate(context, R.string.NEXTGEN_ARE_YOU_SURE))
            .setPositiveButton(StringResolver.translate(context, R.string.NEXTGEN_YES)) { _, _ ->
                if (requireArguments().getInt("type") == TYPE_CANCEL_SUBSCRIPTION) cancelSubscription()
            }
            .setNegativeButton(StringResolver.translate(context, R.string.NEXTGEN_NO), null)
            .create()

    private fun cancelSubscription() {
        val screen = requireParentFragment()
        val viewModel = ViewModelProvider(screen).get(JumiaPrimeViewModel::class.java)
        // The dialog is gone when the answer comes, so the screen's lifecycle holds the observer,
        // which removes itself after the first result.
        viewModel.cancelResult.observe(screen, object : Observer<Void?> {
            override fun onChanged(value: Void?) {
                viewModel.cancelResult.removeObserver(this)
                de.greenrobot.event.EventBus.getDefault().post(ReloadEvent())
            }
        })
        viewModel.cancelJumiaPrime()
    }
}
