/*
 * Lets the user type an address, asks PlacesViewModel for matching places after a delay, and lists
 * the returned predictions. Text changes drive a main-thread Handler that schedules
 * searchRunnable; performSearch observes the LiveData returned by searchPlaces and switches the
 * progress bar, result list and an error toast according to ResultStatus. Picking a row and
 * tapping clMap both post SEARCH_COMPLETED on EventBus. A pick also writes the prediction and two
 * flags into the activity-scoped PlacesViewModel, which is shared with anything else that gets it
 * from the same activity. Views are looked up first in onViewCreated, since setupResults and every
 * listener use them.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment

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
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.jumiafood.android.R

import dagger.hilt.android.AndroidEntryPoint

import unnamed.AppUtils
import unnamed.LocationSuggestionsAdapter
import unnamed.PlacesViewModel
import unnamed.ResultStatus
import unnamed.EventBus
import com.global.foodpanda.android.mvvm.data.models.RxSearchAddress
import unnamed.SearchAddressState
import unnamed.StringResolver
import unnamed.focusAndShowKeyboard

@AndroidEntryPoint
class SearchAddressFragment : Hilt_SearchAddressFragment(R.layout.fragment_search_address) {

    lateinit var etSearch: EditText
    lateinit var clMap: ConstraintLayout
    lateinit var rvResults: RecyclerView
    lateinit var ivClear: AppCompatImageView
    lateinit var progressBar: ProgressBar

    /**
     * One shared instance, so removeCallbacks can cancel a pending search; a new lambda passed to
     * each post could not be removed this way.
     */
    val searchRunnable = Runnable { performSearch() }
    /**
     * Bound to the main looper, so performSearch runs on the UI thread, where it touches views and
     * observes LiveData.
     */
    private val searchHandler = Handler(Looper.getMainLooper())
    private lateinit var placesViewModel: PlacesViewModel

    /**
     * Stays null if setupResults finds no context; results are then passed through ?. and dropped.
     */
    private var adapter: LocationSuggestionsAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireActivity as the owner makes this the same ViewModel instance the host activity
        // holds, outliving this fragment's view.
        placesViewModel = ViewModelProvider(requireActivity()).get(PlacesViewModel::class.java)

        with(view) {
            etSearch = findViewById(R.id.et_search)
            clMap = findViewById(R.id.cl_map)
            rvResults = findViewById(R.id.rv_results)
            ivClear = findViewById(R.id.iv_clear)
            progressBar = findViewById(R.id.progressBar)
        }

        etSearch.hint = StringResolver.resolve(context, R.string.NEXTGEN_SEARCH_ADDRESS_PLACEHOLDER)

        setupResults()

        with(clMap) {
            setOnClickListener(::onBackClick)
        }
        with(ivClear) {
            setOnClickListener(::onClearClick)
        }
        with(etSearch) {
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Reads the field's current text rather than s; any non-empty text shows the
                    // clear icon and schedules a search.
                    val length = etSearch.text.toString().length
                    val show = length > 0

                    ivClear.isVisible = show

                    if (show) {
                        // Search runs two seconds after the text changes
                        searchHandler.postDelayed(searchRunnable, 2000L)
                    } else {
                        // Emptied text cancels a search that has not fired yet and hides the list,
                        // so an old query cannot refill it.
                        searchHandler.removeCallbacks(searchRunnable)
                        rvResults.visibility = View.GONE
                    }
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
        }
    }

    private fun setupResults() {
        // With no context, neither the adapter nor the layout manager is set and the list stays
        // empty.
        context?.let { ctx ->
            adapter = LocationSuggestionsAdapter(ctx) { item ->
                placesViewModel.selectedPrediction = item
                // The flags are written before the event is posted, so a listener reacting to
                // SEARCH_COMPLETED reads the new values.
                placesViewModel.outsideArea = true
                placesViewModel.selectionLocked = false
                EventBus.post(SearchAddressState(RxSearchAddress(RxSearchAddress.SearchFlow.SEARCH_COMPLETED)))
            }
            rvResults.layoutManager = LinearLayoutManager(ctx)
            rvResults.adapter = adapter
        }
    }

    private fun onBackClick(unused: View) {
        context?.let { AppUtils.hideKeyboard(it, etSearch) }
        // Closes search with the same event as a pick but leaves selectedPrediction unchanged.
        EventBus.post(SearchAddressState(RxSearchAddress(RxSearchAddress.SearchFlow.SEARCH_COMPLETED)))
    }

    private fun onClearClick(unused: View) {
        etSearch.text.clear()
    }

    private fun performSearch() {
        // The query is the text at the moment the delay fires, not when the change that scheduled
        // it happened.
        placesViewModel.searchPlaces(etSearch.text.toString()).observe(this) {
            when (it.status) {
                ResultStatus.SUCCESS -> {
                    rvResults.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE

                    // A SUCCESS with null data shows the list but leaves its previous items in
                    // place.
                    it.data?.let { predictions: FindAutocompletePredictionsResponse ->
                        adapter?.updateItems(
                            etSearch.text.toString(),
                            predictions.autocompletePredictions
                        )
                    }
                }

                ResultStatus.FAILURE -> {
                    progressBar.visibility = View.GONE
                    // On failure the list keeps its earlier contents and visibility; only the
                    // spinner is hidden.
                    Toast.makeText(context, it.error?.localizedMessage, Toast.LENGTH_SHORT)
                        .show()
                }

                ResultStatus.LOADING -> {
                    progressBar.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        // Cancelling before super stops a pending search from reaching views that are being torn
        // down.
        searchHandler.removeCallbacks(searchRunnable)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set on every destroy, whether the user picked a place or went back.
        placesViewModel.outsideArea = true
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so coming back to this screen focuses the field and shows the
        // keyboard again.
        etSearch.focusAndShowKeyboard()
    }
}
