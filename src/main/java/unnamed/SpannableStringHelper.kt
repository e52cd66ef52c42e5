package unnamed

import android.content.Context
import android.text.SpannableString
import androidx.core.text.HtmlCompat

object SpannableStringHelper {
    /**
     * The translated text of a string resource with its HTML markup applied, or null when the
     * translation is empty.
     */
    @JvmStatic
    fun fromResource(context: Context, resId: Int): SpannableString? {
        val text = StringResolver.getString(context, resId)
        if (text.isNullOrEmpty()) return null
        return SpannableString(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
    }
}
