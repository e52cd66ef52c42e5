/*
 * Backs a search results list with one flat list of SearchItem rows of four kinds: a total-results
 * header, a single row holding all vendors, a products-count header and one row per product.
 * setResults builds the first page in that order, and later calls to it or to addProducts only
 * append product rows. getItemViewType maps each row class to an int, onCreateViewHolder turns
 * that int into a holder, and onBindViewHolder casts row and holder back to the same pair, so all
 * three must stay in step.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.SearchItem
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

class SearchResultsAdapter(
    private val translationUtils: StringResolver,
    private val onVendorClickListener: CurrentVendorListener,
    private val onProductClick: (Product, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changed only through addItem, addProducts and clear, each of which notifies the RecyclerView
     * right after the change.
     */
    private val items = ArrayList<SearchItem>()

    companion object {
        private const val ITEM_COUNT = 0
        private const val ITEM_VENDORS = 1
        private const val ITEM_PRODUCTS_COUNT = 2
        private const val ITEM_PRODUCT = 3
    }

    /**
     * Appends at the end, so the inserted position is the new last index.
     */
    fun addItem(item: SearchItem) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /**
     * Inserting n products after m rows notifies the range m to m+n-1; an empty list notifies a
     * zero-length range.
     */
    fun addProducts(products: ArrayList<Product>) {
        val startIndex = items.size
        products.forEach {
            items.add(SearchItem.ProductItem(it))
        }
        notifyItemRangeInserted(startIndex, products.size)
    }

    /**
     * For example, productsCount 5 and two vendors on an empty adapter give ResultsFoundItem(7),
     * VendorsItem, ProductCountItem(5), then the products; if both totals are zero nothing is
     * added.
     */
    fun setResults(productsCount: Int, products: ArrayList<Product>, vendorsList: ArrayList<Vendor>) {
        // call addProducts if products are already set
        if (items.isNotEmpty()) {
            // Later pages ignore productsCount and vendorsList and only append product rows.
            addProducts(products)
            return
        }

        if (productsCount + vendorsList.size > 0 && items.isEmpty()) {
            // Add results found
            addItem(SearchItem.ResultsFoundItem(productsCount + vendorsList.size))

            // Add vendors
            if(vendorsList.size > 0) {
                addItem(SearchItem.VendorsItem(vendorsList))
            }

            // With productsCount 0, no products are added even if the list passed in is non-empty.
            if (productsCount > 0) {
                // Add products count
                addItem(SearchItem.ProductCountItem(productsCount))

                // Add products
                addProducts(products)
            }
        }
    }

    fun clear() {
        val previousSize = items.size
        items.clear()
        notifyItemRangeRemoved(0, previousSize)
    }

    /**
     * Scans every row on each call and leaves out the header and vendor rows.
     */
    fun productCount(): Int {
        return items.filterIsInstance<SearchItem.ProductItem>().size
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is SearchItem.ResultsFoundItem -> ITEM_COUNT
            is SearchItem.VendorsItem -> ITEM_VENDORS
            is SearchItem.ProductCountItem -> ITEM_PRODUCTS_COUNT
            is SearchItem.ProductItem -> ITEM_PRODUCT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_COUNT -> {
                val resultsFoundItem = items[position] as SearchItem.ResultsFoundItem
                (holder as ResultsCountViewHolder).bindCount(resultsFoundItem.count)
            }
            ITEM_VENDORS -> {
                val vendors = items[position] as SearchItem.VendorsItem
                (holder as SearchVendorsViewHolder).bind(vendors.vendors)
            }
            ITEM_PRODUCTS_COUNT -> {
                val itemProductsCount = items[position] as SearchItem.ProductCountItem
                (holder as ProductsCountViewHolder).bind(itemProductsCount.count)
            }
            // The product holder gets the adapter position, which counts the header rows, and
            // whether this is the last row.
            ITEM_PRODUCT -> {
                val itemProduct = items[position] as SearchItem.ProductItem
                (holder as SearchProductViewHolder).bind(
                    itemProduct.product,
                    position,
                    position == items.lastIndex
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = when (viewType) {
            // Each branch returns its holder from inside apply; any view type other than the first
            // three gets a product row.
            ITEM_COUNT -> inflater
                .inflate(R.layout.search_results_count_layout, parent, false)
                .apply { return ResultsCountViewHolder(this, translationUtils) }

            ITEM_VENDORS -> inflater
                .inflate(R.layout.search_vendors_layout_item, parent, false)
                .apply { return SearchVendorsViewHolder(this, translationUtils = translationUtils, onVendorClickListener = onVendorClickListener) }

            ITEM_PRODUCTS_COUNT -> inflater
                .inflate(R.layout.products_count_item_layout, parent, false)
                .apply { return ProductsCountViewHolder(this, translationUtils = translationUtils) }
            else -> inflater
                .inflate(R.layout.search_product_list_item, parent, false)
                .apply { return SearchProductViewHolder(this, onProductClick = onProductClick) }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
