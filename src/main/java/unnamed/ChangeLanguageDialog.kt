/*
 * Shows a full-screen dialog that cannot be cancelled and lists the languages. Tapping one posts a
 * LanguageSelectedEvent on EventBus and dismisses the dialog. onViewCreated builds the toolbar and
 * fills the list from ApiConfigurationViewModel, so setLanguages needs an existing view. When the
 * dialog is required, the close button is hidden. The flag is written to the saved-state bundle so
 * a recreated dialog keeps it.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.Language
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.jumiafood.android.R

/**
 * Every parameter has a default, so a no-argument constructor exists for system recreation. In
 * that case required is false and the real value comes from the bundle in onCreate.
 */
class ChangeLanguageDialog constructor(private val required: Boolean = false) : DialogFragment(), ItemClickListener<Language> {

    // Guards against handling more than one selection before the dialog is gone
    private var languageSelected = false
    // Kept in the saved state so a recreated dialog stays required
    private var isRequired = required
    /**
     * The flag makes later taps before dismissal post nothing more. onViewCreated clears it.
     */
    override fun onItemClick(position: Int, item: Language) {
        if (!languageSelected) {
            languageSelected = true
            EventBus.post(LanguageSelectedEvent(item))
            dismissAllowingStateLoss()
        }
    }


    /**
     * With a null or empty list no adapter is set, so the list stays blank. requireView throws if
     * no view exists yet or it was already destroyed.
     */
    fun setLanguages(languages: ArrayList<Language>?) {
        languages?.let {
            if (it.isNotEmpty()) {
                val adapter = LanguagesAdapter(CountriesViewModel.currentLanguage?.id, languages, this)
                val rvDialogList = requireView().findViewById<RecyclerView>(R.id.rvDialogList)
                rvDialogList.layoutManager = LinearLayoutManager(context)
                rvDialogList.adapter = adapter
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the saved value replaces the constructor's default of false.
        savedInstanceState?.let { isRequired = it.getBoolean(KEY_REQUIRED, isRequired) }
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
        // With this set, the back button and touches outside the dialog do not dismiss it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_fragment_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared here so a newly created view accepts a selection again.
        languageSelected = false


        val tbDialogList = view.findViewById<Toolbar>(R.id.tbDialogList)
        // Inflated with attachToRoot false and then added to the toolbar by hand below.
        val toolbar =
            LayoutInflater.from(context).inflate(R.layout.toolbar_layout, tbDialogList, false)
        toolbar.findViewById<FoodPandaTextView>(R.id.tv_toolbar_title).text = StringResolver.getString(context,R.string.NEXTGEN_CHANGE_LANGUAGE)
        toolbar.findViewById<ConstraintLayout>(R.id.cl_toolbar_address).visibility = View.GONE
        toolbar.findViewById<ConstraintLayout>(R.id.cl_toolbar_default).visibility = View.VISIBLE
        toolbar.findViewById<View>(R.id.iv_toolbar_back).visibility =
            if (isRequired) View.GONE else View.VISIBLE
        context?.apply {
            val drawable = ContextCompat.getDrawable(this,R.drawable.ic_home_close)
            toolbar.findViewById<AppCompatImageView>(R.id.iv_toolbar_back).setImageDrawable(drawable)
        }
        // dismissAllowingStateLoss avoids an exception if the state was already saved.
        toolbar.findViewById<AppCompatImageView>(R.id.iv_toolbar_back).setOnClickListener {
            dismissAllowingStateLoss()
        }
        tbDialogList.addView(toolbar)

        setLanguages(ApiConfigurationViewModel.getLanguagesOrLoad())


    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_REQUIRED, isRequired)
    }

    private companion object {
        private const val KEY_REQUIRED = "change_language_required"
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
