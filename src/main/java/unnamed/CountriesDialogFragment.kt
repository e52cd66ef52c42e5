/*
 * Full-screen dialog that lists countries and reports which one the user picks. On view creation
 * it builds a toolbar with a close button, observes the view model's countries LiveData and then
 * asks it to load the list. Each emitted Resource is handled by its status, and a success fills
 * the RecyclerView with an adapter that marks the current country. A row tap is acted on once per
 * view: it clears stored addresses and posts a CountrySelectedEvent only when the tapped code
 * differs from the current country's, then dismisses.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.activities.FoodPandaActivity
import com.global.foodpanda.android.data.models.Country
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.jumiafood.android.R

class CountriesDialogFragment : BaseDialogFragment2(), ItemClickListener<Country> {
    // Guards against handling more than one selection before the dialog is gone
    private var isDismissing = false

    /**
     * Scoped to this fragment by viewModels(), so it lasts across configuration changes but ends
     * when the dialog is removed.
     */
    private val viewModel: CountriesViewModel by viewModels()

    private fun handleCountriesState(resource: Resource<*>) {
        // Statuses other than these three fall through to Unit, and a failure shows a toast only
        // when its statusCode is exactly "ApiError".
        when (resource.status) {
            ResultStatus.SUCCESS -> {
                (activity as FoodPandaActivity).onLoadingCounterChanged(
                    false,
                    0
                )
                // The cast assumes success data is a list of Country, and a null or empty list
                // leaves the RecyclerView without an adapter.
                showCountries(resource.data as ArrayList<Country>?)
            }
            ResultStatus.FAILURE -> {
                if (resource.error?.statusCode == "ApiError") {
                    Toast.makeText(context, resource.error?.message, Toast.LENGTH_LONG).show()
                }
            }
            ResultStatus.LOADING -> {
                (activity as FoodPandaActivity).onNetworkLoadingChanged(
                    false,
                    0
                )
            }
            else -> Unit
        }
    }

    override fun onItemClick(position: Int, item: Country) {
        if (isDismissing.not()) {
            // Set before dismissing, so a second tap that arrives while the dialog closes is
            // ignored; onViewCreated clears it for a new view.
            isDismissing = true
            val currentCountry = CountriesViewModel.currentCountry
            // Codes are compared, so reselecting the current country only dismisses, while a null
            // current country makes every item count as a change.
            if (currentCountry?.code != item.code) {
                LocationFlowViewModel.clearAddresses()
                EventBus.post(CountrySelectedEvent(item))
            }
            dismissAllowingStateLoss()
        }
    }

    private fun showCountries(list: ArrayList<Country>?) {
        // This check is why list!! below cannot throw.
        if (list.isNullOrEmpty().not()) {
            val selectedCountry = CountriesViewModel.currentCountry
            val adapter = CountryAdapter(selectedCountry, list!!, this)
            // requireView() does not throw here because the observer is bound to
            // viewLifecycleOwner and only fires while the view exists.
            val rvDialogList = requireView().findViewById<RecyclerView>(R.id.rvDialogList)
            rvDialogList.layoutManager = LinearLayoutManager(context)
            rvDialogList.adapter = adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if called before the dialog is created, which is why it sits
        // in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isDismissing = false
        val tbDialogList = view.findViewById<Toolbar>(R.id.tbDialogList)
        val toolbarView =
            LayoutInflater.from(context)
                .inflate(R.layout.toolbar_layout, tbDialogList, false)
        val backView = toolbarView.findViewById<AppCompatImageView>(R.id.iv_toolbar_back)

        toolbarView.findViewById<TextView>(R.id.tv_toolbar_title).text =
                StringResolver.resolve(context, R.string.NEXTGEN_SEARCH_COUNTRY)
        toolbarView.findViewById<View>(R.id.cl_toolbar_address).visibility = View.GONE
        toolbarView.findViewById<View>(R.id.cl_toolbar_default).visibility = View.VISIBLE
        backView.visibility = View.VISIBLE

        context?.let {
            backView.setImageDrawable(
                ContextCompat.getDrawable(
                    it,
                    R.drawable.ic_home_close
                )
            )
        }
        backView.setOnClickListener { dismissDialog(view) }

        tbDialogList.addView(toolbarView)

        // The observer is registered before getCountries(), so the states produced by that request
        // reach handleCountriesState.
        viewModel.countriesLiveData.observe(viewLifecycleOwner) {
            handleCountriesState(it)
        }
        viewModel.getCountries()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun dismissDialog(view: View?) {
        dismissAllowingStateLoss()
    }

}
