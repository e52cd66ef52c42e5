package unnamed

import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * Basket line texts.
 */
object ProductSubtitleFormatter {

    /**
     * The chosen size, when the product comes in several, then the chosen options: "Large,
     * Cheese, Olives". Empty when there is nothing to add to the product's name.
     */
    @JvmStatic
    fun format(cartProduct: LocalShoppingCartProduct): String {
        val parts = ArrayList<String>()
        val variationName = cartProduct.productVariation?.name
        if (cartProduct.product?.hasMoreThanOneVariation() == true && !variationName.isNullOrEmpty()) {
            parts.add(variationName)
        }
        cartProduct.selectedOptions?.forEach { option ->
            if (!option.name.isNullOrEmpty()) parts.add(option.name!!)
        }
        return parts.joinToString(", ")
    }

    /**
     * A basket line of one of the product at its cheapest size, from the vendor's menu.
     */
    @JvmStatic
    fun toCartProduct(product: Product, vendor: Vendor): LocalShoppingCartProduct {
        val cartProduct = LocalShoppingCartProduct()
        cartProduct.product = product
        cartProduct.productVariation = product.cheapestVariation
        cartProduct.setVendorName(vendor.name)
        return cartProduct
    }
}
