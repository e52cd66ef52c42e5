/*
 * Lets the user type an address query, waits two seconds after a text change, then asks the shared
 * PlacesViewModel for autocomplete predictions and lists them. Each search replaces the previous
 * LiveData observer, and the result's status drives the progress bar, a toast on failure, or the
 * result list on success. Picking a prediction stores it in the view model and posts
 * SEARCH_COMPLETED on the EventBus. Tapping the map area posts the same event without storing
 * anything. Views are looked up in onViewCreated, so no view field may be used before that call.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.location

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.RxSearchAddress
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.jumiafood.android.R
import unnamed.EventBus
import unnamed.FocusUtils
import unnamed.KeyboardUtils
import unnamed.ResultStatus
import unnamed.PlacesAdapter
import unnamed.PlacesViewModel
import unnamed.SearchFlowEvent
import unnamed.TranslationProvider

class SearchAddressFragment : Hilt_SearchAddressFragment(R.layout.fragment_search_address) {

    private lateinit var placesViewModel: PlacesViewModel
    private var adapter: PlacesAdapter? = null
    /**
     * Kept as a single instance so removeCallbacks can find and cancel pending posts of it by
     * identity.
     */
    val searchRunnable = Runnable {
        searchPlaces()
    }
    /**
     * Bound to the main looper, so searchPlaces runs on the UI thread and can touch views
     * directly.
     */
    private val searchHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the LiveData of the last search so its observers can be dropped when a new search
     * starts.
     */
    private var searchLiveData: LiveData<*>? = null
    lateinit var etSearch: EditText
    lateinit var clMap: ConstraintLayout
    lateinit var rvResults: RecyclerView
    lateinit var ivClear: AppCompatImageView
    lateinit var progressBar: ProgressBar

    /**
     * Hides the keyboard only while a context is attached, then ends the search flow without
     * calling selectPrediction, so any earlier selection in the view model is left as it was.
     */
    fun onSearchButtonClick(view: View) {
        context?.let {
            KeyboardUtils.hide(it, etSearch)
        }
        EventBus.post(SearchFlowEvent(RxSearchAddress(RxSearchAddress.SearchFlow.SEARCH_COMPLETED)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so the selection and flags set here are seen by anything else
        // that gets PlacesViewModel from the same activity.
        placesViewModel = ViewModelProvider(requireActivity()).get(PlacesViewModel::class.java)

        etSearch = view.findViewById(R.id.et_search)
        clMap = view.findViewById(R.id.cl_map)
        rvResults = view.findViewById(R.id.rv_results)
        ivClear = view.findViewById(R.id.iv_clear)
        progressBar = view.findViewById(R.id.progressBar)

        etSearch.hint = TranslationProvider.getTranslation(context, R.string.NEXTGEN_SEARCH_ADDRESS_PLACEHOLDER)

        setupRecyclerView()

        clMap.setOnClickListener{
            onSearchButtonClick(it)
        }

        ivClear.setOnClickListener {
            onClearClicked(it)
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) { }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val startSearch = etSearch.text.toString().isNotEmpty()
                ivClear.visibility = if (startSearch) View.VISIBLE else View.GONE

                if (startSearch) {
                    // Run the search two seconds after the text changed
                    searchHandler.postDelayed(searchRunnable, 2000)
                } else {
                    // Removes every pending post of the runnable, so clearing the field after
                    // typing cancels all queued searches and hides the old results.
                    searchHandler.removeCallbacks(searchRunnable)
                    rvResults.visibility = View.GONE

                }
            }

        })
    }

    fun onClearClicked(view: View) {
        etSearch.text.clear()
    }

    fun setupRecyclerView() {
        context?.let {
            // When no context is attached, the adapter stays null and the showResults call in
            // searchPlaces is skipped through the safe call.
            adapter = PlacesAdapter(it) { prediction ->
                onPredictionSelected(prediction)
            }
            rvResults.layoutManager = LinearLayoutManager(it)
            rvResults.adapter = adapter
        }
    }

    private fun onPredictionSelected(prediction: AutocompletePrediction) {
        // The prediction and flags are written before the event is posted, so handlers of
        // SEARCH_COMPLETED can read the chosen place.
        placesViewModel.selectPrediction(prediction)
        placesViewModel.setSelected(true)
        placesViewModel.setLoading(false)
        EventBus.post(SearchFlowEvent(RxSearchAddress(RxSearchAddress.SearchFlow.SEARCH_COMPLETED)))
    }

    fun searchPlaces() {
        // Dropping the old observers means only the latest query updates the UI: if searches for
        // ab and abc are both in flight, only the abc result reaches the list.
        searchLiveData?.removeObservers(this@SearchAddressFragment)
        val result = placesViewModel.search(etSearch.text.toString())
        searchLiveData = result
        result
            .observe(this@SearchAddressFragment) {
                when (it.status) {
                    ResultStatus.SUCCESS -> {
                        rvResults.visibility = View.VISIBLE
                        progressBar.visibility = View.GONE
                        // The adapter gets the field's current text along with the predictions,
                        // not the query that started this search.
                        it.data?.let { response ->
                            adapter?.showResults(etSearch.text.toString(), response.autocompletePredictions)
                        }
                    }
                    ResultStatus.FAILURE -> {
                        progressBar.visibility = View.GONE
                        Toast.makeText(context, it.error?.localizedMessage, Toast.LENGTH_SHORT).show()
                    }
                    ResultStatus.LOADING -> {
                        progressBar.visibility = View.VISIBLE
                    }
                }
            }
    }

    /**
     * Cancels a queued search so searchPlaces never runs against the views of a destroyed layout.
     */
    override fun onDestroyView() {
        searchHandler.removeCallbacks(searchRunnable)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets the selected flag even when the user leaves without picking a prediction.
        placesViewModel.setSelected(true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so returning to this screen brings focus and
        // the keyboard back to the search field.
        FocusUtils.showKeyboard(etSearch)
    }
}
