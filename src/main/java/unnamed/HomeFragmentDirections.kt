/*
 * Gives the argument-free navigation action from the home screen to the map location picker.
 */
package unnamed

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jumiafood.android.R

/**
 * The actions leaving homeFragment in home_navigation_graph.
 */
object HomeFragmentDirections {
    fun toMapsLocationSelection(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_mapsLocationSelectionFragment)
}
