/*
 * Helpers for a product list. buildDataItems turns menu categories and products into one flat
 * DataItem list of headers, products and dividers. sortDataItems then reorders the products inside
 * each divider-bounded section, using sortProductItems and the comparators. The other functions
 * set view state for a product row: image loading through Glide with ProductImageCallback, title
 * truncation, the stock label, and the add button's enabled state and tint.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.global.foodpanda.android.mvvm.data.models.DataItem
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.ProductVariation
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel
import com.jumiafood.android.R

object DarkstoreProductUtils {
	
	fun loadProductImage(context: Context, imageView: ImageView, imageUrl: String, block: (() -> Unit)? = null) {
		Glide.with(context)
				.load(imageUrl)
				.listener(ProductImageCallback(block, imageView, context))
				.placeholder(R.drawable.ic_darkstores_product_placeholder)
				.into(imageView)
	}
	
	
	/**
	 * Groups products by menuCategoryId, then walks the categories in list order. A category with
	 * no products is skipped, and products whose category is not listed are dropped. Example:
	 * categories A, B and products p1(A), p2(B), p3(A) give Header A, p1, p3, Divider, Header B,
	 * p2, keeping only products whose menuId equals menuID.
	 */
	fun buildDataItems(menuID: Int, menuCategoriesList: ArrayList<MenuCategory>, productsList: ArrayList<Product>): ArrayList<DataItem> {
		val dataItems: ArrayList<DataItem> = arrayListOf()
		val productMap: MutableMap<Int?, ArrayList<Product>> = mutableMapOf()
		productsList.forEach { product ->
			val itemList = productMap.getOrPut(product.menuCategoryId) { arrayListOf() }
			itemList.add(product)
		}
		menuCategoriesList.forEach { menuCategories ->
			if (productMap.containsKey(menuCategories.id)) {
				// A divider separates sections, so none goes before the first header.
				if (dataItems.size > 0) {
					dataItems.add(DataItem.Divider())
				}
				dataItems.add(DataItem.Header(menuCategories))
				productMap[menuCategories.id]?.forEach { product ->
					if (!dataItems.contains(DataItem.ProductItem(product)) && product.menuId == menuID) {
						dataItems.add(DataItem.ProductItem(product))
					}
				}
			}
		}
		return dataItems
	}
	
	// Filter out unavailable menus
	fun filterAvailableMenus(menus: ArrayList<Menu>): ArrayList<Menu> {
		val availableMenus: ArrayList<Menu> = arrayListOf()
		menus.forEach { menu ->
			if (menu?.isAvailableNow == true) {
				availableMenus.add(menu)
			}
		}
		return availableMenus
	}
	
	
	fun truncateTitle(title: String): String {
		// Titles over 20 characters keep their first 20 plus an ellipsis, so a 25-character title
		// becomes 21 characters. A title of exactly 20 characters is unchanged.
		if (title.length > 20) {
			return title.substring(0, 20) + "\u2026"
		}
		return title
	}
	
	fun updateStockLabel(context: Context, showLabel: Boolean, tvOnlyXLeft: TextView,
	                     quantity: Int, productVariation: ProductVariation) {
		// The allowed text is chosen when maxStock is positive and no more than stock, for example
		// maxStock 5 with stock 10. A maxStock of 0 always picks the left text.
		val stockTextResId =
				if (productVariation.maxStock > 0 && productVariation.maxStock <= productVariation.stock) {
					R.string.NEXTGEN_STOCK_ALLOWED
				} else {
					R.string.NEXTGEN_STOCK_LEFT
				}
		if (showLabel) {
			val stockLabel = String.format(context.resolveString(stockTextResId), quantity.toString())
			tvOnlyXLeft.text = stockLabel
			tvOnlyXLeft.visibility = View.VISIBLE
		} else {
			tvOnlyXLeft.visibility = View.GONE
		}
	}
	
	fun disableAddButton(context: Context, addItemButton: ImageView) {
		addItemButton.isEnabled = false
		addItemButton.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey_c4c4c4))
	}
	
	fun enableAddButton(context: Context, addItemButton: ImageView) {
		addItemButton.isEnabled = true
		addItemButton.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_primary))
	}
	
	fun sortDataItems(currentDataItems: ArrayList<DataItem>, sortOptions: DarkstoresCategoriesDetailViewModel.DarkstoresSortOption): ArrayList<DataItem> {
		// Trailing divider flushes the last group of products; it is removed again below
		currentDataItems.add(DataItem.Divider())
		val sortedDataItems = arrayListOf<DataItem>()
		val productDataItems = arrayListOf<DataItem.ProductItem>()
		// Headers pass through at once, while products collect until the next divider, which
		// flushes them sorted ahead of itself. A header precedes its products in the input, so
		// section order is kept. Example: Header A, p2, p1, Divider, Header B, p3 sorted
		// alphabetically gives Header A, p1, p2, Divider, Header B, p3.
		for (item in currentDataItems) {
			when (item) {
				is DataItem.Header -> {
					sortedDataItems.add(item)
				}
				is DataItem.ProductItem -> {
					productDataItems.add(item)
				}
				is DataItem.Divider -> {
					// addAll copies the references, so clearing the shared buffer next does not
					// empty the section just added.
					sortedDataItems.addAll(sortProductItems(productDataItems, sortOptions))
					productDataItems.clear()
					sortedDataItems.add(item)
				}
				else -> {
				}
			}
		}
		// Drops the added divider both from the caller's list and from the result.
		currentDataItems.removeLast()
		sortedDataItems.removeLast()
		return sortedDataItems
	}
	
	/**
	 * Sorts the given list in place and returns that same list. Lists of zero or one item, and any
	 * option not matched here, keep their order.
	 */
	fun sortProductItems(productDataItems: ArrayList<DataItem.ProductItem>,
	                     sortOptions: DarkstoresCategoriesDetailViewModel.DarkstoresSortOption): ArrayList<DataItem.ProductItem> {
		when (sortOptions) {
			DarkstoresCategoriesDetailViewModel.DarkstoresSortOption.ALPHABETICALLY -> {
				if (productDataItems.size > 1) {
					productDataItems.sortWith(AlphabeticalComparator())
				}
			}
			DarkstoresCategoriesDetailViewModel.DarkstoresSortOption.DISCOUNTS_FIRST -> {
				if (productDataItems.size > 1) {
					productDataItems.sortWith(DiscountDescendingComparator())
				}
			}
			DarkstoresCategoriesDetailViewModel.DarkstoresSortOption.PRICE_ASCEND -> {
				if (productDataItems.size > 1) {
					productDataItems.sortWith(PriceAscendingComparator())
				}
			}
			DarkstoresCategoriesDetailViewModel.DarkstoresSortOption.PRICE_DESCEND -> {
				if (productDataItems.size > 1) {
					productDataItems.sortWith(PriceDescendingComparator())
				}
			}
			else -> {
			}
		}
		return productDataItems
	}
	
}
