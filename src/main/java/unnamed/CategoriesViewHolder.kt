package unnamed

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

/**
 * The dark store home's categories row: the vendor's available menus as tiles, eight at most, the
 * eighth being the "more categories" tile (id -1) when there are more.
 */
class CategoriesViewHolder(itemView: View, private val onCategoryClick: Observer<Int>) : RecyclerView.ViewHolder(itemView) {
    private val recycler: RecyclerView = itemView.findViewById(R.id.categories_recycler)

    fun bind(vendor: Vendor?) {
        val menus = DarkstoreProductUtils.filterAvailableMenus(vendor?.menus ?: arrayListOf())
        recycler.layoutManager = GridLayoutManager(itemView.context, 4)
        recycler.adapter = CategoryAdapter2(itemView.context, menus.take(MAX_TILES), menus.size > MAX_TILES, onCategoryClick)
    }

    companion object {
        private const val MAX_TILES = 8
    }
}
