package unnamed

/**
 * Told when the suggest-a-restaurant row is tapped.
 */
interface RestaurantSuggestionListener {
    fun onSuggestRestaurantClicked()
}
