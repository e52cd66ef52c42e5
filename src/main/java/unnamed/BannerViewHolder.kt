/*
 * Binds one banner to a recycled image row: it loads the banner image with Glide or falls back to
 * a placeholder drawable, and passes taps on the image to the observer given at construction.
 * Because holders are reused, a blank path first clears any Glide request still pending on the
 * view, so an earlier banner's image cannot arrive later and replace the placeholder.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.global.foodpanda.android.mvvm.data.models.DarkStoreBanner
import com.jumiafood.android.R

class BannerViewHolder(
        itemView: View,
        private val bannerClickListener: Observer<DarkStoreBanner>
) : RecyclerView.ViewHolder(itemView) {

    private val bannerImage: AppCompatImageView = itemView.findViewById(R.id.banner_image)

    fun bind(banner: DarkStoreBanner) {
        if (banner.imagePath.isNullOrBlank()) {
            Glide.with(itemView.context).clear(bannerImage)
            showPlaceholder()
        } else {
            Glide.with(itemView.context)
                    .load(banner.imagePath)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                        ): Boolean {
                            showPlaceholder()
                            // Returning false lets Glide carry on with its own failure handling
                            // after the placeholder is shown.
                            return false
                        }

                        override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                        ): Boolean {
                            bannerImage.setImageDrawable(resource)
                            // Returning false lets Glide also deliver the drawable to the target
                            // view as usual.
                            return false
                        }

                    }).into(bannerImage)
        }

        // Set again on every bind so that a tap reports the banner shown now, not one from an
        // earlier bind of this reused holder.
        bannerImage.setOnClickListener { bannerClickListener.onChanged(banner) }
    }

    private fun showPlaceholder() {
        bannerImage.setImageDrawable(
                ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_banner_placeholder
                )
        )
    }
}
