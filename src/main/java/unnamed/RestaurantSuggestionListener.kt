package unnamed

import com.global.foodpanda.android.data.models.RestaurantSuggestion

/**
 * Told when the suggest-a-restaurant row is tapped and when the suggestion is sent.
 */
interface RestaurantSuggestionListener {
    fun onSuggestRestaurantClicked()

    /** The suggestion form was sent with what the user typed. */
    fun onRestaurantSuggested(restaurantSuggestion: RestaurantSuggestion?)
}
