package unnamed

import android.content.Context

/**
 * The size part of an image URL ("height=..&width=..", in pixels of the device) for the places
 * images are shown in.
 */
object ImageUrlHelper {

    enum class ImageSize(val widthDp: Int, val heightDp: Int) {
        VENDOR_LIST(360, 150)
    }

    @JvmStatic
    fun getSizedImageUrl(context: Context?, size: ImageSize): String {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        return "height=${(size.heightDp * density).toInt()}&width=${(size.widthDp * density).toInt()}"
    }
}
