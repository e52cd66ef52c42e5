/*
 * Feeds a RecyclerView from one product list that may end in a loading placeholder. Paging callers
 * add the placeholder with addLoadingItem; replaceProducts first drops it, then either swaps the
 * whole list or appends to it. Placeholders get view type 1 and an empty holder. All other items
 * get type 0 and are bound through ProductCardViewHolder with the single vendor. Every method
 * shares the list, so each change to it is paired with the matching notify call.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.ProductState
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

internal class ProductAdapter(
    private val activity: FragmentActivity?,
    private val onProductClick: (Product) -> Unit,
    private val vendor: Vendor
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter positions are indexes into this list, so any change made without a notify call
     * leaves the RecyclerView out of step.
     */
    private var products = ArrayList<Product>()

    /**
     * The placeholder is an empty Product whose state marks it as loading. getItemViewType turns
     * that state into view type 1.
     */
    fun addLoadingItem() {
        val loadingProduct = Product()
        loadingProduct.productState = ProductState.ProductLoadingState
        products.add(loadingProduct)
        notifyItemInserted(products.lastIndex)
    }

    /**
     * Drops a trailing placeholder first so that new items follow real ones. For example, with 3
     * items already shown and 2 new ones appended, notifyItemRangeInserted(3, 2) is sent.
     */
    fun replaceProducts(newProducts: List<Product>, replace: Boolean) {
        removeLoadingItem()
        if (replace) {
            products.clear()
            products.addAll(newProducts)
            notifyDataSetChanged()
        } else {
            val initialSize = products.size
            products.addAll(newProducts)
            notifyItemRangeInserted(initialSize, newProducts.size)
        }
    }

    fun removeLoadingItem() {
        // Only the last item is checked, and an empty list is skipped, so calling this when no
        // placeholder is present does nothing.
        if (products.isNotEmpty() && products.last().productState == ProductState.ProductLoadingState) {
            // The notify call reads lastIndex before the removal, so the position it reports is
            // the placeholder's own position.
            notifyItemRemoved(products.lastIndex)
            products.removeLast()
        }
    }

    /**
     * Finds the first product whose first variation has the given id and refreshes it with a Unit
     * payload so the row can rebind partially. Nothing is notified when no product matches.
     */
    fun notifyVariationChanged(productVariationId: Int) {
        var clonedIndex = -1
        for (i in products.indices) {
            val product = products[i]
            if (!product.productVariations.isNullOrEmpty() &&
                product.productVariations?.firstOrNull()?.id == productVariationId
            ) {
                clonedIndex = i
                break
            }
        }
        if (clonedIndex != -1) {
            notifyItemChanged(clonedIndex, Unit)
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (products[position].productState is ProductState.ProductLoadingState) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                // This cast holds because onCreateViewHolder builds a ProductCardViewHolder for
                // every view type other than 1.
                holder as ProductCardViewHolder
                holder.bindProduct(
                    products[position],
                    listOf(vendor),
                    null
                )
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val view =
                    layoutInflater.inflate(R.layout.loading_pagination_item, parent, false)
                LoadingViewHolder(view)
            }
            else -> {
                val view =
                    layoutInflater.inflate(R.layout.darkstores_product_item, parent, false)
                ProductCardViewHolder(
                    view = view,
                    openProductDetails = { onProductClick(it) },
                    activity = activity,
                    isOrderAgain = false,
                    isFromDarkstoreHomePage = false
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }

    companion object

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
