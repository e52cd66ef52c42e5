/*
 * Models a menu product with its variations, decoded from JSON by Gson and passed between Android
 * components as a Parcelable. Most derived values come from the variations. cheapestVariation
 * picks one variation and caches it, and that cached choice feeds the formatted price, the
 * characteristics list and showChoicesAndToppings, while spiciness reads the first variation
 * instead. Cart figures come from the ShoppingCart singleton, and the stock rule in
 * cheapestVariation asks CheckoutViewModel for the vendor, so these results depend on that shared
 * state. Product's parcel fields come after the ProductBase fields and must be read back in the
 * same order.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import unnamed.CollectionHelper
import unnamed.MathHelper
import unnamed.StringHelper

class Product : ProductBase {

    @Transient
    var productState: ProductState = ProductState.ProductSuccessState

    @SerializedName("product_variations")
    var productVariations: ArrayList<ProductVariation>? = null

    /**
     * Cache filled by cheapestVariation or restored from a parcel; once it is non-null it is
     * returned without rescanning productVariations.
     */
    var cheapestProductVariation: ProductVariation? = null

    var imageUrl: String
        get() = StringHelper.nullToEmpty(filePath)
        set(value) {
            filePath = value
        }

    val spiciness: Int
        get() {
            if (firstVariation != null) {
                val spiciness = if (firstVariation != null) firstVariation!!.spiciness else null
                // The variation's spiciness string is matched against the text forms of the SPICY
                // and SPICY_VERY values; any other string, or null, falls through to NOT_SPICY.
                if ("1009" == spiciness) {
                    return SPICY
                } else if ("1010" == spiciness) {
                    return SPICY_VERY
                }
            }
            return NOT_SPICY
        }

    val cheapestVariation: ProductVariation?
        get() {
            //is there at least one variation
            if (cheapestProductVariation == null && hasVariations()) {
                for (productVariation in productVariations!!) {
                    if (cheapestProductVariation == null) {
                        cheapestProductVariation = productVariation
                    } else {
                        if (cheapestProductVariation != null && productVariation != null) {
                            val shoppingCart = CheckoutViewModel.getVendor()
                            // A null vendor counts as no stock management, so an out-of-stock
                            // variation can still win on price.
                            val stockManagementEnabled = shoppingCart != null && shoppingCart.hasStockManagement()
                            val cheaper = productVariation.price < cheapestProductVariation!!.price
                            val isOutOfStock = productVariation.isOutOfStock
                            if (cheaper && (!stockManagementEnabled || !isOutOfStock)) {
                                cheapestProductVariation = productVariation
                            }
                        }
                    }
                }
            }
            return cheapestProductVariation
        }

    val cheapestVariationPriceFormatted: String?
        get() {
            val variation = cheapestVariation
            // Returns an empty string when there are no variations.
            return if (variation != null) variation.priceFormatted else ""
        }

    private val firstVariation: ProductVariation?
        get() = if (hasVariations() && productVariations != null) productVariations!![0] else null

    val getFirstVariationId : Int?
        get() = if (productVariations != null && productVariations!!.isNotEmpty()) CollectionHelper.firstOrNull(productVariations!!)?.id else null

    fun hasImage(): Boolean {
        return !TextUtils.isEmpty(filePath)
    }

    fun getDiscountPercentage(productVariation: ProductVariation?): Int {
        var savingPercent = 0.0
        productVariation?.apply {
            // A zero original price would divide by zero, so the saving stays 0. Example: price
            // 8.0 with priceWithoutDiscount 10.0 gives 100 - 80 = 20.
            if (priceWithoutDiscount != 0.0) {
                savingPercent = 100 - price * 100 / priceWithoutDiscount
            }
        }
        return MathHelper.roundToInt(savingPercent)
    }

    /**
     * Returns how much was paid for the Product if it's in the cart, otherwise 0.
     *
     * @return the price paid for this Product in the cart.
     */
    val priceFromCart: Double
        get() {
            val shoppingCart = ShoppingCart.getInstance()
            return if (shoppingCart != null) shoppingCart.getPriceForProduct(this) else 0.0
        }

    /**
     * Returns information about how many times this Product appears in the cart.
     *
     * @return the number of times this Product appears in the cart.
     */
    val quantityBought: Int
        get() {
            val shoppingCart = ShoppingCart.getInstance()
            return if (shoppingCart != null) shoppingCart.getQuantityForProduct(this) else 0
        }

    val productCharacteristicsOfFirstVariation: List<ProductCharacteristic>
        get() {
            // Despite the name, this reads the characteristics of cheapestVariation, not the first
            // variation; with no variations it returns a new empty list.
            return if (hasVariations()) {
                cheapestVariation?.productCharacteristics as ArrayList<ProductCharacteristic>
            } else ArrayList()
        }

    internal constructor() : super() {
        // Starts with an empty list, so hasVariations() reports false for a fresh instance.
        productVariations = ArrayList<ProductVariation>()
    }

    constructor(`in`: Parcel) : super(`in`) {
        // Reads in the order writeToParcel writes: the variation list, then the cached cheapest
        // variation.
        productVariations = `in`.createTypedArrayList<ProductVariation>(ProductVariation.CREATOR)
        cheapestProductVariation = `in`.readParcelable(ProductVariation::class.java!!.getClassLoader())
    }

    fun hasVariations(): Boolean {
        return productVariations != null && !productVariations!!.isEmpty()
    }

    val isInTheCart: Boolean
        get() = quantityBought > 0

    fun hasMoreThanOneVariation(): Boolean {
        val productVariationsCount = if (productVariations != null) productVariations!!.size else 0
        return hasVariations() && productVariationsCount > 1
    }

    fun hasNoSpicinessOrProductCharacteristics(): Boolean {
        return spiciness == NOT_SPICY && productCharacteristicsOfFirstVariation.isEmpty()
    }

    /**
     * Checks whether the product has no stock available
     * @return true if the product has no stock available, false otherwise.
     */
    fun isOutOfStock(): Boolean {
        val variations = productVariations ?: ArrayList()
        // Starts as out of stock, so an empty or null list yields true. The first non-null
        // variation whose stock is nonzero and at least its minStock clears the flag and ends the
        // loop. Example: stock 3 with minStock 5 still counts as out.
        var isOutOfStock = true
        if (!variations.isEmpty()) {
            for (variation in variations) {
                if (variation != null) {
                    val stock = variation.stock
                    if (stock != 0 && stock >= variation.minStock) {
                        isOutOfStock = false
                    }
                }
                if (!isOutOfStock) break
            }
        }
        return isOutOfStock
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeTypedList(productVariations)
        dest.writeParcelable(cheapestProductVariation, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun clone(): Product {
        val gson = Gson()
        // Deep copy by a Gson round trip through JSON; transient fields such as productState are
        // not copied.
        return gson.fromJson(gson.toJson(this, Product::class.java), Product::class.java)
    }

    fun showChoicesAndToppings(): Boolean {
        // Reads the cached field, not the cheapestVariation getter, so the optionals check applies
        // only after the cache has been filled or restored from a parcel.
        return (cheapestProductVariation?.hasMenuOptionals() ?: false) || hasMoreThanOneVariation()
    }

    companion object {

        val NOT_SPICY = 1000
        val SPICY = 1009
        val SPICY_VERY = 1010

        @JvmField
        val CREATOR: Parcelable.Creator<Product> = object : Parcelable.Creator<Product> {
            override fun createFromParcel(`in`: Parcel): Product {
                return Product(`in`)
            }

            override fun newArray(size: Int): Array<Product?> {
                return arrayOfNulls<Product>(size)
            }
        }
    }

}
