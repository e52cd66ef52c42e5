/*
 * Binds each category to a list_darkstores_categories tile. The tile shows the category name and
 * an image that Glide loads, with a default icon while loading and on error. A click passes
 * menuPosition and the category id to the MenuClickListener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.jumiafood.android.R

/**
 * One menu's categories as a row of tiles; a tile opens the menu at that category.
 */
class CategoryAdapter(
    private val context: Context?,
    categories: List<MenuCategory>?,
    private val listener: MenuClickListener,
    private val menuPosition: Int
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    /**
     * A null list becomes empty, so getItemCount returns 0 and nothing is bound.
     */
    private val categories: List<MenuCategory> = categories ?: emptyList()

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.image_category)
        val textView: TextView = view.findViewById(R.id.text_category)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_darkstores_categories, parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.textView.text = category.name
        // Glide uses the row view's context rather than the adapter's context, which may be null.
        Glide.with(holder.itemView.context)
            .load(category.imageUrl)
            .placeholder(R.drawable.ic_categories_default)
            .error(R.drawable.ic_categories_default)
            .apply(GlideRequestOptions.defaultOptions())
            .into(holder.imageView)
        // menuPosition is the same for every tile, so the listener tells menus apart by it and
        // categories by id.
        holder.itemView.setOnClickListener { listener.onMenuSelected(menuPosition, category.id) }
    }

    override fun getItemCount(): Int = categories.size
}
