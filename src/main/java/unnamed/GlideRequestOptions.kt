package unnamed

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.jumiafood.android.R

/**
 * The image loading options the app's lists share: cached, with the placeholder shown while
 * loading and when an image is missing.
 */
object GlideRequestOptions {

    @JvmStatic
    fun defaultOptions(): RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .placeholder(R.drawable.bg_banner_placeholder)
        .error(R.drawable.bg_banner_placeholder)

    /** Images fade in as they arrive. */
    @JvmStatic
    fun defaultTransition(): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade()
}
