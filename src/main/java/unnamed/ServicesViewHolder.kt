package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.Service
import com.jumiafood.android.R

/**
 * The home feed's row of services. Choosing one sets the app's brand and service and opens the
 * vendor list for it.
 */
class ServicesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), OnItemClickListener<Service> {
    private val recycler: RecyclerView = itemView.findViewById(R.id.services_layout)
    private val loading: View = itemView.findViewById(R.id.loading_view)

    fun bind(services: List<Service>?) {
        // A null list is still loading; an empty one hides the row.
        loading.visibility = if (services == null) View.VISIBLE else View.GONE
        recycler.visibility = if (services.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (services.isNullOrEmpty()) return
        recycler.adapter = ServicesRecyclerAdapter(itemView.context, services, this, null, null)
    }

    override fun onListItemClickListener(position: Int, item: Service) {
        item.serviceBrand?.let { JumiaFoodApplication.setAppBrand(it) }
        JumiaFoodApplication.selectedService = item
        FirebaseEventTracker.getInstance().logPageTypeEvent(item.serviceName)
        EventBus.post(NavigateEvent(Screen.VENDOR_LIST_WITH_SERVICE))
    }
}
