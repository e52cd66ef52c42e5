/*
 * A RecyclerView adapter that shows products in one of two row layouts, chosen by the isDarkStore
 * flag. A ProductCardViewHolder uses darkstores_product_item, and a PopularDishViewHolder uses
 * popular_dish_item. Both bind the product at the row's position together with the vendors and
 * menus lists. setProducts replaces the whole list on the activity's UI thread.
 * notifyVariationChanged refreshes the one row whose first variation has a given id.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

class ProductListAdapter4(
  val context: Context,
  val vendors: List<Vendor>?,
  val activity: FragmentActivity?,
  val onPopularDishClick: ((Product?, Vendor?, MenuCategory?) -> Unit)?,
  val onClick: Observer<Product>?,
  val isOrderAgain: Boolean,
  val isHomepage: Boolean,
  val isDarkStore: Boolean,
  val onCartUpdated: (() -> Unit)?,
  val menus: List<Menu>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * getItemCount and onBindViewHolder read this list, so replacing it outside setProducts skips
   * the change notifications and leaves the row count stale.
   */
  @JvmField
  var products: ArrayList<Product?> = ArrayList()

  fun notifyVariationChanged(variationId: Int) {
    val index = products.indexOfFirst {
      // Only each product's first variation is compared, and null products never match; with
      // first-variation ids 7 and 9, a variationId of 9 gives index 1.
      it?.productVariations?.firstOrNull()?.id == variationId
    }
    if (index != -1) {
      // A non-null payload asks for an in-place rebind of the existing holder; with no payload
      // overload here, the two-argument onBindViewHolder does the binding.
      notifyItemChanged(index, Unit)
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // These casts hold because onCreateViewHolder picks the holder class from the same isDarkStore
    // val.
    if (isDarkStore)
      (holder as ProductCardViewHolder).bindProduct(products[position], vendors, menus)
    else
      (holder as PopularDishViewHolder).bindProduct(products[position], vendors, menus)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(context)
    return if (isDarkStore) {
      // The isHomepage flag is passed twice, first negated and then as is; the last argument is
      // always false.
      ProductCardViewHolder(
        inflater.inflate(R.layout.darkstores_product_item, parent, false),
        onClick, activity, isOrderAgain, !isHomepage, onCartUpdated, isHomepage, false
      )
    } else {
      PopularDishViewHolder(
        inflater.inflate(R.layout.popular_dish_item, parent, false),
        isHomepage, onPopularDishClick
      )
    }
  }

  /**
   * Does nothing if activity is null. The list is kept by reference; the old rows are reported as
   * removed and every new row as inserted starting at 0.
   */
  fun setProducts(newProducts: ArrayList<Product?>) {
    activity?.runOnUiThread {
      // Removal is reported with the old size before the swap, so five old rows and three new ones
      // give remove(0, 5) then insert(0, 3).
      notifyItemRangeRemoved(0, this.products.size)
      this.products = newProducts
      notifyItemRangeInserted(0, this.products.size)
    }
  }

  override fun getItemCount(): Int {
    return this.products.size
  }

}
