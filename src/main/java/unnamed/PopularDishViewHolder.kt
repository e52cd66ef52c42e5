/*
 * Binds a product row that also shows the vendor name. On tap it passes the product, its vendor
 * and its menu category to an optional callback and logs an analytics event.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

class PopularDishViewHolder(
    itemView: View,
    forMainHomepage: Boolean,
    val onDishClick: Function3<Product, Vendor?, MenuCategory?, Unit>?
) : ProductViewHolder(itemView, forMainHomepage) {
    private val vendorNameView: TextView = itemView.findViewById(R.id.product_vendor_name)
    /**
     * With a null product only the superclass binding runs; the name, vendor text and click
     * listener are set only for a non-null product.
     */
    override fun bindProduct(product: Product?, vendors: List<Vendor>?, menus: List<Menu>?) {
        super.bindProduct(product, vendors, menus)
        product?.let {
            productNameView.text = it.name
            vendorNameView.text = findVendor(it, vendors).name
            itemView.setOnClickListener { view: View? ->
                    onDishClicked(
                        this,
                        product,
                        vendors,
                        menus,
                        view
                    )
            }
        }
    }

    /**
     * Replaces the superclass reset and only hides the strike-through price.
     */
    override fun resetState() {
        strikeThroughPriceView.visibility = View.GONE
    }

    /**
     * Null when menus is null, when no menu has the product's menuId, or when that menu has no
     * category with its menuCategoryId.
     */
    fun findMenuCategory(product: Product, menus: List<Menu>?): MenuCategory? = menus?.find {
            it.id == product.menuId
        }?.let {
            it.menuCategories?.find { menuCategory ->
                menuCategory.id == product.menuCategoryId
            }
        }

    companion object {
        private fun onDishClicked(
            holder: PopularDishViewHolder,
            product: Product,
            vendors: List<Vendor>?,
            menus: List<Menu>?,
            view: View?
        ) {
            holder.onDishClick?.invoke(
                product,
                holder.findVendor(product, vendors),
                holder.findMenuCategory(product, menus)
            )
            // The event is logged even when onDishClick is null.
            FirebaseEventTracker.getInstance().logRecoProductView(product, holder.findVendor(product, vendors))
        }
    }

}
