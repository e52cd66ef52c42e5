package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.global.foodpanda.android.activities.AddressBookActivity
import com.global.foodpanda.android.activities.RestaurantActivity
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * An intent that opens the vendor's menu; the vendor goes in extra "v" and the delivery area, when
 * known, in extra "a", as RestaurantActivity and the deeplinks read them.
 */
fun goToRestaurant(context: Context, vendor: Vendor, area: Area?): Intent? =
    Intent(context, RestaurantActivity::class.java).apply {
        putExtra("v", vendor)
        if (area != null) putExtra("a", area)
    }

fun goToAddressBook(context: Context): Intent = Intent(context, AddressBookActivity::class.java)

/** True when some installed activity answers the intent. */
fun canHandleIntent(packageManager: PackageManager, intent: Intent): Boolean =
    packageManager.queryIntentActivities(intent, 0).isNotEmpty()
