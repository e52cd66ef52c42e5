/*
 * Shows a list of Menu categories as tiles, each with an image and a label, inflating each row
 * from a layout and filling it in onBindViewHolder. When shouldHaveLoadMore is set and the list
 * has exactly eight entries, the eighth tile shows a fixed "more categories" label and icon
 * instead of that category's data. Category images load through Glide from imageUrl, with a
 * default drawable when the URL is missing or the load fails. Taps go to categoryClickEvent: -1
 * for the more tile, otherwise the category id.
 */
package unnamed

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.jumiafood.android.R

/**
 * categories is read by position on every bind, and categoryClickEvent is invoked directly through
 * onChanged from the click listener, so it runs on the main thread at click time.
 */
class CategoryAdapter2(
    val context: Context,
    val categories: List<Menu>,
    private val shouldHaveLoadMore: Boolean,
    private val categoryClickEvent: Observer<Int>
) : RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder>() {    // View Holder

    companion object

    /**
     * Looks up both views once per inflated row, so later binds of a recycled holder reuse them.
     */
    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.image_category)
        val textView: TextView = view.findViewById(R.id.text_category)
        val textFormatter = StringResolver.create()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView, which attaches the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.list_darkstores_categories, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        // Example: with shouldHaveLoadMore true and 8 categories, lastIndex is 7, so position 7
        // becomes the more tile; with 9 categories, lastIndex is 8, no position matches, and every
        // tile shows its own category.
        if (shouldHaveLoadMore && position == categories.lastIndex && position == 7) {
            holder.textView?.text = holder.textFormatter.resolve(context, null, context.getString(R.string.NEXTGEN_MORE_CATEGORIES))
            holder.imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_more_categories))
        } else {
            holder.textView.text = category.name

            val imageUrl = category.imageUrl
            // A null or empty URL sets the default icon without starting a Glide request.
            if (imageUrl.isNullOrEmpty()) {
                holder.imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_categories_default))
            } else {
                Glide.with(context)
                    .load(imageUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder.imageView.setImageDrawable(
                                AppCompatResources.getDrawable(context, R.drawable.ic_categories_default)
                            )
                            // Returning true marks the failure as handled, so Glide does not apply
                            // its own error handling to the target; the default icon set above
                            // stays.
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide place the loaded drawable into the image
                            // view as usual.
                            return false
                        }
                    })
                    .apply(GlideRequestOptions.defaultOptions())
                    .into(holder.imageView)
            }
        }

        // The listener is set on every bind, replacing the one from the row's previous position.
        // The event is logged with the bound category's name in both branches, including the more
        // tile.
        holder.itemView.setOnClickListener {
            FirebaseEventTracker.getInstance().logFavoriteEvent(category.name)
            // Same test as in the bind, so the more tile reports -1 rather than the id of the
            // category it covers.
            if (shouldHaveLoadMore && position == categories.lastIndex && position == 7) {
                categoryClickEvent.onChanged(-1)
            } else {
                categoryClickEvent.onChanged(categories[position].id)
            }
        }
    }

    override fun getItemCount(): Int = categories.size
}
