/*
 * Supplies argument-free navigation directions for the action from the home fragment to the map
 * location selection screen.
 */
package unnamed

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.jumiafood.android.R

class NavigationActions {
    companion object {
        fun toMapsLocationSelection(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_homeFragment_to_mapsLocationSelectionFragment)
        }
    }
}
