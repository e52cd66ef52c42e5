/*
 * A RecyclerView adapter that shows a flat list of DataItem entries as three row kinds: category
 * headers, product cards and dividers. getItemViewType maps each item's subtype to an int.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills headers and products
 * by position. Divider rows are never bound. Every position lookup reads dataItems. refreshItems
 * swaps in a sorted copy of visibleItems, and notifyVariationChanged redraws a single product row.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.DataItem
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel
import com.jumiafood.android.R

/**
 * Listing all menu categories in the view.
 */

class MenuCategoryAdapter(
    val context: Context,
    var dataItems: ArrayList<DataItem>,
    val vendor: Vendor,
    val activity: FragmentActivity?,
    val openProductDetails: Observer<Product>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The three type values must stay distinct, since onCreateViewHolder matches them by equality
     * and sends any unmatched value to the divider layout.
     */
    var headerViewType = 0
    val productViewType = 1
    val dividerViewType = 2
    /**
     * This starts as the same list object as dataItems and is the input refreshItems sorts from,
     * while dataItems holds what is shown.
     */
    var visibleItems: ArrayList<DataItem> = dataItems

    /**
     * Created once from the context and shared by all three create methods.
     */
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    fun createHeaderViewHolder(parent: ViewGroup): CategoryTitleViewHolder {
        val view = layoutInflater.inflate(R.layout.menu_category_title, parent, false)
        return CategoryTitleViewHolder(view)
    }

    fun createDividerViewHolder(parent: ViewGroup): DividerViewHolder {
        val view = layoutInflater.inflate(R.layout.darkstores_divider, parent, false)
        return DividerViewHolder(view)
    }

    fun createProductViewHolder(parent: ViewGroup): ProductCardViewHolder {
        val productView = layoutInflater
            .inflate(R.layout.darkstores_product_item, parent, false)

        return ProductCardViewHolder(
            productView,
            openProductDetails,
            activity,
            false,
            false
        )
    }

    fun bindHeaderViewHolder(holder: CategoryTitleViewHolder, position: Int) {
        val item = getDataItem(position)
        holder.titleView.text = item.name
    }

    fun bindProductViewHolder(holder: ProductCardViewHolder, position: Int) {
        val item = getDataItem(position)
        // This guards against a product holder landing on another item kind; such a holder is left
        // as it was.
        if (item is DataItem.ProductItem) {
            holder.bindProduct(
                item.product,
                listOf(vendor),
                null
            )
        }
    }

    fun refreshItems() {
        // Kotlin's != calls equals, so a sort that yields the same elements in the same order
        // triggers no redraw.
        val dataItems = DarkstoreProductUtils.sortDataItems(visibleItems, DarkstoresCategoriesDetailViewModel.getSortOption())
        if (dataItems != this.dataItems) {
            this.dataItems = dataItems
            // Every row is rebound in place rather than animated as moves.
            notifyItemRangeChanged(0, itemCount)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it must cover every DataItem subtype.
        return when (getDataItem(position)) {
            is DataItem.Header -> headerViewType
            is DataItem.ProductItem -> productViewType
            is DataItem.Divider -> dividerViewType
        }
    }

    /**
     * Refreshes the product whose first variation has the given id.
     *
     * @param variationId: variation id of selected size/variation.
     */
    fun notifyVariationChanged(variationId: Int) {
        // indexOfFirst returns -1 when nothing matches, the same value as NO_POSITION. Only the
        // first product whose first variation has this id is found. Products with null or empty
        // variations never match.
        val position = dataItems.indexOfFirst {
            val productItem = it as? DataItem.ProductItem ?: return@indexOfFirst false

            // Check for default variation
            val product = productItem.product
            if (!product.productVariations.isNullOrEmpty()) {
                return@indexOfFirst product.productVariations?.firstOrNull()?.id == variationId
            }
            false
        }

        if (position != RecyclerView.NO_POSITION) {
            // A non-null payload lets RecyclerView rebind the existing holder instead of
            // crossfading it. The payload is not read here, so the row is still bound in full.
            notifyItemChanged(position, Unit)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Divider holders match neither branch and keep their inflated layout unchanged.
        when (holder) {
            is CategoryTitleViewHolder -> bindHeaderViewHolder(holder, position)
            is ProductCardViewHolder -> bindProductViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            headerViewType -> createHeaderViewHolder(parent)
            productViewType -> createProductViewHolder(parent)
            else -> createDividerViewHolder(parent)
        }
    }

    fun getDataItem(position: Int): DataItem {
        // There is no bounds check, so a position outside the list throws
        // IndexOutOfBoundsException.
        return dataItems[position]
    }

    override fun getItemCount(): Int {
        return dataItems.size
    }

    /**
     * Holder class to show category name on the view.
     */
    class CategoryTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once when the holder is created and then reused on every bind.
         */
        val titleView: TextView = itemView.findViewById(R.id.menu_category_title)
    }

    class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
