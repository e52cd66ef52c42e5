package unnamed

import com.global.foodpanda.android.data.models.Country

/**
 * Posted when the user picks a country.
 */
class CountrySelectedEvent(val country: Country)
