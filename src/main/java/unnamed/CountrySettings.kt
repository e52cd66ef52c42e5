package unnamed

/**
 * The country the app works in: whether one has been chosen, and its code, saved as the selected
 * country when asked to.
 */
class CountrySettings {
    companion object {
        var isCountrySelected = false

        fun setCountryCode(code: String?, save: Boolean) {
            if (save) AppPreferences.selectedCountryCode = code
        }
    }
}
