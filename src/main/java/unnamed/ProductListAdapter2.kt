/*
 * Shows basket-recommended products in a RecyclerView, inflating basket_recommended_product_item
 * per row and binding through ProductViewHolder set up as a basket recommendation, not a
 * main-homepage item. Callers replace the whole list with updateProducts, and row taps reach the
 * onItemClicked callback given at construction.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

class ProductListAdapter2(
	val onItemClicked: (Product) -> Unit
) : RecyclerView.Adapter<ProductListAdapter2.RecommendedProductViewHolder>() {
	private var products = arrayListOf<Product>()
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedProductViewHolder {
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.basket_recommended_product_item, parent, false)
		return RecommendedProductViewHolder(view)
	}

	fun updateProducts(newProducts: List<Product>) {
		// Copying means later edits to the caller's list cannot change rows behind the adapter's
		// back; notifyDataSetChanged then rebinds every row since no diff is computed.
		products = ArrayList(newProducts)
		notifyDataSetChanged()
	}

	override fun onBindViewHolder(holder: RecommendedProductViewHolder, position: Int) {
		holder.bindProduct(products[position])
	}

	override fun getItemCount(): Int = products.size

	inner class RecommendedProductViewHolder(itemView: View) :
		ProductViewHolder(itemView, isFromMainHomepage = false, isBasketRecommendation = true) {
		override fun bindProduct(product: Product?, vendors: List<Vendor>?, menus: List<Menu>?) {
			super.bindProduct(product, vendors, menus)
			val curText = "${product?.name ?: ""}\n"
			productNameView.text = curText
			itemView.setOnClickListener { onItemClick(product, this@ProductListAdapter2, it) }
		}

		override fun resetState() {
			strikeThroughPriceView.visibility = View.INVISIBLE
		}

		private fun onItemClick(product: Product?, adapter: ProductListAdapter2, view: View) {
			// A row bound with a null product ignores taps instead of invoking the callback.
			product?.let {
				adapter.onItemClicked(it)
			}
		}

	}
}
