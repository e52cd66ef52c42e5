/*
 * Shows a bottom sheet that offers to switch to another country, with a translated title,
 * description and two buttons. The country code and the country list are kept in the arguments,
 * and the callback is kept in a field. When the view is built, the country whose code matches is
 * looked up, and its name and flag are shown. The confirm button passes that country to the
 * callback. The cancel button resets the location flow in LocationFlowViewModel.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.global.foodpanda.android.custom.views.FoodPandaButton
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.Country
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jumiafood.android.R

class InvalidCountryDialog() : BottomSheetDialogFragment() {

    /**
     * A callback can't be kept in the arguments, so a dialog the system recreates has none and
     * dismisses itself in onCreate; the host checks the country again and shows a new one.
     */
    private var changeCountry: Observer<Country?>? = null

    /**
     * Only this constructor sets the callback, so a dialog built with the no-argument constructor
     * has none.
     */
    constructor(countryCode: String, countryList: ArrayList<Country>, changeCountry: Observer<Country?>) : this() {
        arguments = Bundle().apply {
            putString("country_code", countryCode)
            putParcelableArrayList("country_list", countryList)
        }
        this.changeCountry = changeCountry
    }

    /**
     * Both getters read the arguments on every access and throw if the arguments or the key are
     * missing.
     */
    private val countryCode: String get() = requireArguments().getString("country_code")!!
    private val countryList: ArrayList<Country> get() = requireArguments().getParcelableArrayList("country_list")!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog window is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        if (changeCountry == null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleLayout = view.findViewById<ConstraintLayout>(R.id.cl_title)
        val countryFlag = view.findViewById<AppCompatImageView>(R.id.iv_country_flag)
        val titleTextView = view.findViewById<FoodPandaTextView>(R.id.tvTitle)
        val descriptionTextView: FoodPandaTextView = view.findViewById(R.id.tvDescription)
        val positiveButton = view.findViewById<FoodPandaButton>(R.id.btnPositive)
        val negativeButton = view.findViewById<FoodPandaButton>(R.id.btnNegative)
        val translator = StringResolver.getInstance()
        val title = translator.translate(context, null, getString(R.string.NEXTGEN_CHANGE_COUNTRY_TITLE))
        val description =
            translator.translate(context, null, getString(R.string.NEXTGEN_CHANGE_COUNTRY_DESCRIPTION))
        val positiveTitle = translator
            .translate(context, null, getString(R.string.NEXTGEN_CHANGE_COUNTRY_CONFIRM_BUTTON))
        val negativeTitle = translator
            .translate(context, null, getString(R.string.NEXTGEN_CHANGE_COUNTRY_CANCEL_BUTTON))
        // Takes the first country whose code equals countryCode. With no match, the title area is
        // hidden, no flag is loaded, and confirm passes null to the callback.
        val country = countryList.firstOrNull {
            it.code == countryCode
        }
        if (country == null) {
            titleLayout.visibility = View.GONE
        } else {
            // The translated title is a format string that takes the country's title as its
            // argument, e.g. "Switch to %s?" with "Kenya" gives "Switch to Kenya?". If the
            // translation is null, the text view keeps its layout text.
            title
                ?.format(country.title)
                ?.also {
                    titleTextView.text = it
                }
            Glide
                .with(this)
                .load(country.imageUrl)
                .into(countryFlag)
        }
        descriptionTextView.text = description
        positiveButton.text = positiveTitle
        negativeButton.text = negativeTitle
        positiveButton.setOnClickListener {
            // Disabling the button first stops a second tap from calling the callback again before
            // the dismissal takes effect.
            positiveButton.isEnabled = false
            changeCountry?.onChanged(country)
            dialog?.dismiss()
        }
        negativeButton.setOnClickListener {
            dialog?.dismiss()
            // Cancelling clears the location-selected flag, goes to home only when a saved or
            // current address exists, then ends the address flow.
            LocationFlowViewModel.run {
                setSelectedFlag(false)
                if (getSavedAddress() != null || getCurrentAddress() != null) {
                    EventBus.post(NavigateEvent(Screen.HOME))
                }
                setAddressFlow(false)
            }
        }
    }

    /**
     * The layout is inflated without being attached to the container, and onViewCreated then finds
     * its views by id.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_invalid_country, container, false)
}
