/*
 * Android UI helpers: dp-to-pixel conversion, edge-to-edge window insets, soft-keyboard detection
 * and display, finding the hosting activity from a view, smooth scrolling a RecyclerView, and
 * reverse geocoding across API levels. Smaller helpers look up form elements and store current
 * events. Several helpers cast the root view's layout params to FrameLayout.LayoutParams, so that
 * view must sit in a FrameLayout. enableEdgeToEdge and resetRootViewBottomMargin undo each other:
 * the first lets content draw under the system bars and adds a bottom margin, the second restores
 * fitting and clears the margin.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.configuration.FormElement
import com.global.foodpanda.android.data.models.events.LocalEvent
import com.jumiafood.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import kotlin.math.roundToInt

/**
 * Multiplies dp by the display density without rounding; 50dp at density 2.0 gives 100f.
 */
fun Context.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    )

/**
 * Clears the bottom margin that applySystemBarInsets sets once the window fits system bars again.
 */
fun Activity.resetRootViewBottomMargin(rootView: View) {
    WindowCompat.setDecorFitsSystemWindows(window, true)
    val params = rootView.layoutParams as FrameLayout.LayoutParams
    params.bottomMargin = 0
    rootView.layoutParams = params
}

fun View.findActivity(): AppCompatActivity? {
    var context = context
    // Walks the baseContext chain because a view's context may wrap the activity. It returns null
    // when the chain ends at a context that is neither a wrapper nor an AppCompatActivity.
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

// API 33+ offers an asynchronous lookup; older versions block, so the lookup runs on IO.
// Callbacks are always delivered on the main dispatcher.
fun Geocoder.getFromLocationCompat(
    viewModelScope: CoroutineScope,
    latitude: Double,
    longitude: Double,
    onSuccess: (Address) -> Unit,
    onError: () -> Unit
) {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        try {
            // Asks for at most one result; only the first address is passed on.
            getFromLocation(latitude, longitude, 1, object : Geocoder.GeocodeListener {

                override fun onError(errorMessage: String?) {
                    super.onError(errorMessage)
                    viewModelScope.launch(Dispatchers.Main) { onError() }
                }

                override fun onGeocode(addresses: MutableList<Address>) {
                    viewModelScope.launch(Dispatchers.Main) {
                        // An empty result list is reported through onError.
                        addresses.getOrNull(0)?.run {
                            onSuccess(this)
                        } ?: run {
                            onError()
                        }
                    }
                }
            })
        } catch (e: IOException) {
            e.printStackTrace()
            // On this path onError runs directly on the caller's thread, not through the main
            // dispatcher.
            onError()
        }
    } else {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The blocking overload may return null, which leads to onError below. toList
                // copies the result before the hop to the main dispatcher.
                val addresses = getFromLocation(latitude, longitude, 1)?.toList()
                // Launched in the same scope, so the callback is skipped if the scope has been
                // cancelled.
                viewModelScope.launch(Dispatchers.Main) {
                    addresses?.getOrNull(0)?.run {
                        onSuccess(this)
                    } ?: onError()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                viewModelScope.launch(Dispatchers.Main) { onError() }
            }
        }
    }
}

// The keyboard counts as shown when the visible frame is more than 50dp shorter than the root view.
fun Activity.isKeyboardVisible(): Boolean {
    val visibleFrame = Rect()
    this.getRootView().getWindowVisibleDisplayFrame(visibleFrame)
    val heightDiff: Int = this.getRootView().height - visibleFrame.height()
    // Example: root height 2000px, visible frame 1200px, density 2.0, giving 800 > 100, so the
    // keyboard counts as visible.
    return heightDiff > dpToPx(50F).roundToInt()
}

fun Activity.enableEdgeToEdge(rootView: View) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    // Light status-bar appearance means dark status-bar icons, which suits light content drawn
    // behind the bar.
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
        applySystemBarInsets(view, windowInsets)
    }
    // Forces an inset dispatch now, so the margin is applied without waiting for the next inset
    // change.
    ViewCompat.requestApplyInsets(rootView)
}

fun applySystemBarInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
    val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
    val layoutParams = view.layoutParams as FrameLayout.LayoutParams
    // Only the bottom system-bar inset becomes a margin; the top and side insets are ignored.
    layoutParams.bottomMargin = systemBarInsets.bottom
    view.layoutParams = layoutParams
    // Returning CONSUMED stops the insets from reaching child views.
    return WindowInsetsCompat.CONSUMED
}

fun EditText.focusAndShowKeyboard() {
    if (requestFocus()) {
        val activity = findActivity()
        // Requires the EditText to be hosted in an AppCompatActivity, since a null activity cannot
        // be cast to InputMethodManager.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        // Moves the caret to the end of the existing text.
        setSelection(text.length)
    }
}

/**
 * NO_POSITION is -1, the same value as LinearSmoothScroller.SNAP_TO_START, so by default the
 * target item aligns to the start edge on both axes.
 */
fun RecyclerView.smoothScrollToPosition(position: Int, snapPreference: Int = RecyclerView.NO_POSITION) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = snapPreference

        override fun getHorizontalSnapPreference(): Int = snapPreference
    }
    smoothScroller.targetPosition = position
    // Does nothing when no layout manager is set.
    layoutManager?.startSmoothScroll(smoothScroller)
}

/**
 * Returns the first enabled element with that field name, skipping disabled duplicates, or null if
 * none matches.
 */
fun ArrayList<FormElement>.findFormElement(fieldName: String) =
    firstOrNull { it.fieldName == fieldName && it.isDisabled.not() }

fun Activity.getRootView(): View = findViewById(R.id.rootView)

fun updateCurrentEvents(listCurrentEvents: ArrayList<LocalEvent>?) {
    val countryData = AppPreferences.getCountryDataOrEmpty()
    // A null list is stored as an empty list.
    countryData.setsCurrentEvents(listCurrentEvents ?: arrayListOf())
}

fun Int.dpToPixelsInt(context: Context): Int {
    val scale: Float = context.resources.displayMetrics.density
    // Adding 0.5 before truncation rounds to the nearest pixel for positive values: 3 at density
    // 1.5 gives 4.5 + 0.5 = 5.
    return (this * scale + 0.5f).toInt()
}
