package unnamed

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.global.foodpanda.android.data.models.MobileCountryCode
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * A list of every country with its international dialing code ("Nigeria (+234)"), sorted by
 * country name in the device language; picking one hands its MobileCountryCode on.
 */
object CountryCodePicker {

    private fun countryCodes(): List<MobileCountryCode> {
        val phoneNumbers = PhoneNumberUtil.getInstance()
        return phoneNumbers.supportedRegions
            .map { region -> MobileCountryCode(region, phoneNumbers.getCountryCodeForRegion(region).toString(), null) }
            .sortedBy { it.countryName }
    }

    @JvmStatic
    fun createDialog(context: Context?, onSelected: (MobileCountryCode) -> Unit): Dialog {
        val codes = countryCodes()
        val labels = codes.map { "${it.countryName} (+${it.mobileCode})" }.toTypedArray()
        return AlertDialog.Builder(requireNotNull(context))
            .setItems(labels) { _, which -> onSelected(codes[which]) }
            .create()
    }

    @JvmStatic
    fun create(context: Context?, listener: MobileCountryCodeListener): Dialog =
        createDialog(context) { listener.onMobileCountryCodeSelected(it) }
}
