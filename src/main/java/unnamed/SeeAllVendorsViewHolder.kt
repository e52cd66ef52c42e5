/*
 * Row holder for a see-all-vendors button. bindClick wires the button so that a tap clears the
 * app's search query, resets the selected service, posts a navigation event to the vendor list
 * screen and logs an analytics event.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.custom.views.FoodPandaButton
import com.global.foodpanda.android.data.models.Service
import com.jumiafood.android.R

class SeeAllVendorsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val button: FoodPandaButton = itemView.findViewById(R.id.btnSeeAllVendors)

    fun bindClick()
    {
        button.setOnClickListener {
            openVendorList(it)
        }
    }

    companion object {
        fun openVendorList(view: View) {
            // These are companion members of the application class, so the changes outlast this
            // row.
            val appContextHolder = JumiaFoodApplication.Companion
            appContextHolder.setSearchQuery("")
            appContextHolder.selectedService = Service()
            EventBus.post(NavigateEvent(Screen.VENDOR_LIST))
            FirebaseEventTracker.getInstance().logEvent("allRestaurantsClick")
        }
    }
}
