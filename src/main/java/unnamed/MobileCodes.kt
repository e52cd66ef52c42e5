package unnamed

import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

object MobileCodes {
    /** The international dialing code of a country ("NG" gives "234"); "" for an unknown country. */
    @JvmStatic
    fun getMobileCode(countryCode: String?): String {
        val code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode?.uppercase(Locale.US))
        return if (code > 0) code.toString() else ""
    }
}
