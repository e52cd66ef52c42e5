package unnamed

import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import com.global.foodpanda.android.data.models.events.LocalEvent
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * What the vendor list screen hands its adapter: the events, the title of the list, the vendor
 * lists of each section, the special dishes, the sized image URL part, the language direction and
 * the API configuration.
 */
data class VendorsAdapterData(
    val events: ArrayList<LocalEvent>,
    val title: String,
    val vendors: ArrayList<Vendor>,
    val recommendedVendors: ArrayList<Vendor>,
    val topRatedVendors: ArrayList<Vendor>,
    val customizedVendors: ArrayList<Vendor>,
    val sectionVendors: ArrayList<Vendor>,
    val specialProducts: ArrayList<Product>,
    val specialDishVendors: ArrayList<Vendor>,
    val specialMenus: ArrayList<Menu>,
    val specialDishesTitle: String,
    val imageSizeQuery: String,
    val isRtl: Boolean,
    val configuration: ApiConfiguration?
)
