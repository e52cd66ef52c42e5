/*
 * Glide listener for product images. On failure it runs the caller's block, or without one it
 * centers the image and sets a grey background.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jumiafood.android.R

class ProductImageCallback(private val block: (() -> Unit)?,
                           private val imageView: ImageView,
                           private val context: Context) : RequestListener<Drawable> {
	
	override fun onLoadFailed(e: GlideException?, model: Any,
	                          target: Target<Drawable>, isFirstResource: Boolean): Boolean {
		if (block != null) {
			block.invoke()
		} else {
			imageView.scaleType = ImageView.ScaleType.CENTER
			imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_f8f8f8))
		}
		// Returning false lets Glide carry on with its own failure handling on the target.
		return false
	}
	
	override fun onResourceReady(resource: Drawable?, model: Any,
	                             target: Target<Drawable>, dataSource: DataSource,
	                             isFirstResource: Boolean): Boolean {
		// Sets the drawable directly; returning false still lets Glide deliver it to the target.
		imageView.setImageDrawable(resource)
		return false
	}
}
