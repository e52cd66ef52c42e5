package unnamed

import java.util.Locale

object NameFormatter {
    /** The name as shown in lists: its first letter in upper case ("burgers" shows "Burgers"). */
    @JvmStatic
    fun format(name: String?): String? =
        name?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}
