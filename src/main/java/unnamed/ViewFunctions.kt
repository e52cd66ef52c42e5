package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope

fun View.showWithAnimation() = AnimationUtils2.fadeIn(this, AnimationUtils2.DEFAULT_DURATION)

fun View.hideWithAnimation() = AnimationUtils2.fadeOut(this, AnimationUtils2.DEFAULT_DURATION)

/** True when the laid-out text is cut short with an ellipsis on any line. */
val TextView.isEllipsized: Boolean
    get() = layout?.let { l -> (0 until l.lineCount).any { l.getEllipsisCount(it) > 0 } } ?: false

/** Jumps so that the item at [position] is the first one shown. */
fun RecyclerView.scrollRecyclerTo(position: Int) {
    val manager = layoutManager
    if (manager is LinearLayoutManager) manager.scrollToPositionWithOffset(position, 0) else scrollToPosition(position)
}

/** Scrolls smoothly until the item at [position] is the first one shown. */
fun RecyclerView.smoothScrollToItem(position: Int) = smoothScrollToPosition(position, LinearSmoothScroller.SNAP_TO_START)

fun Context.isPermissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Context?.showToastResId(id: Int) = AppUtils.showToastResId(this, id)

/** Shows the error's message in a toast, as AppUtils.showErrorToast does; no message, no toast. */
fun showErrorToast(context: Context?, error: ResourceException?) {
    val message = error?.message
    if (context != null && !message.isNullOrEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** Looks up the address at a point, see getFromLocationCompat; the callbacks run on the main thread. */
fun Geocoder.getLocationAsync(
    scope: CoroutineScope,
    lat: Double,
    lng: Double,
    onSuccess: (Address) -> Unit,
    onNoApiResult: () -> Unit
) = getFromLocationCompat(scope, lat, lng, onSuccess, onNoApiResult)
