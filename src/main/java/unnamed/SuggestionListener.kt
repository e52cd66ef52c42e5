package unnamed

/**
 * Told when a search suggestion is chosen or removed from the history.
 */
interface SuggestionListener {
    fun onSuggestionSelected(position: Int)

    fun onHistoryItemRemoved(position: Int)
}
