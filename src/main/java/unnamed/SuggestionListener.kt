package unnamed

/**
 * Told when a search suggestion is chosen.
 */
interface SuggestionListener {
    fun onSuggestionSelected(position: Int)
}
