/*
 * Shows a tappable list of languages and reacts to the shared view model's navigation results.
 * When the view is created, it builds a toolbar and fills the RecyclerView from
 * ApiConfigurationViewModel.getLanguagesOrLoad(). A tap stores the language in
 * CountriesViewModel.currentLanguage and asks the view model to select it. The outcome arrives
 * through navigationAction, which is observed only between onResume and onPause. Success posts a
 * ScreenIdValue to EventBus, and failure shows a toast.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.appstart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.Language
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.ConfigChangeObserver
import unnamed.EventBus
import unnamed.ItemClickListener
import unnamed.LanguagesAdapter
import unnamed.ResultStatus
import unnamed.ScreenIdValue
import unnamed.StringResolver
import unnamed.ViewIds

@AndroidEntryPoint
class LanguagesListFragment : Hilt_LanguagesListFragment(R.layout.fragment_languages_list_layout),
    ItemClickListener<Language> {
    /**
     * activityViewModels scopes this instance to the host activity, so it is shared with other
     * fragments of that activity and outlives this fragment.
     */
    val viewModel: ApiConfigurationViewModel by activityViewModels()

    override fun onItemClick(position: Int, item: Language) {
        // Set before selectLanguage is called, so the static current language already holds the
        // tapped item when the result is observed.
        CountriesViewModel.currentLanguage = item
        ConfigChangeObserver.initialize(requireContext())
        viewModel.selectLanguage(item.lanCode)
    }

    fun showLanguages(languages: ArrayList<Language>?){
        // A null or empty list returns early, leaving the RecyclerView with no adapter and nothing
        // shown.
        if (languages.isNullOrEmpty()){return}
        // The current language id can be null when nothing has been chosen yet.
        val adapter = LanguagesAdapter(CountriesViewModel.currentLanguage?.id,languages, this@LanguagesListFragment)
        requireView().findViewById<RecyclerView>(ViewIds.rvLanguagesList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.rvLanguagesList).adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.navigationAction.removeObservers(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.navigationAction.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        // A new observer lambda is registered on every resume. The removal in onPause keeps only
        // one active, so each result is not handled twice.
        viewModel.navigationAction.observe(this@LanguagesListFragment) { resource ->
            when (resource?.status) {
                ResultStatus.SUCCESS -> {
                    // The config observer is reinitialised here only when isMyJumiaEnabled is set.
                    if (ApiConfigurationViewModel.getApiConfiguration().isMyJumiaEnabled) {
                        ConfigChangeObserver.initialize(requireContext())
                    }
                    resource.data?.let { result ->
                        EventBus.post(ScreenIdValue(result))
                    }
                }
                ResultStatus.FAILURE -> {
                    resource.error?.let { Toast.makeText(requireContext(), it.message, Toast.LENGTH_LONG).show() }
                }
                else -> {}
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // attachToRoot is false, so the inflated view is not added to the toolbar here; it is
        // added explicitly further down.
        val toolbarView = LayoutInflater.from(context).inflate(
            R.layout.toolbar_layout,
            requireView().findViewById<Toolbar>(ViewIds.languagesToolbar),
            false
        )
        val title = StringResolver.getString(context, R.string.NEXTGEN_CHANGE_LANGUAGE)
        toolbarView.findViewById<FoodPandaTextView>(R.id.tv_toolbar_title).text = title

        //Back screen
        val prevScreen =  findNavController().previousBackStackEntry
        // With no previous back stack entry, the back button keeps its layout visibility.
        if(prevScreen != null){
            val backButton = toolbarView.findViewById<AppCompatImageView>(R.id.iv_toolbar_back)
            backButton.visibility = View.VISIBLE
            backButton.setOnClickListener { findNavController().navigateUp() }
        }
        requireView().findViewById<Toolbar>(ViewIds.languagesToolbar).addView(toolbarView)

        showLanguages(ApiConfigurationViewModel.getLanguagesOrLoad())
    }


}
