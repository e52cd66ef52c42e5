/*
 * Models one purchasable variation of a product: Gson fills it from the serialized names, a cart
 * result can build it, and it travels between Android components as a Parcelable. Choices and
 * toppings are merged lazily into one cached optionals list, which the mandatory and option checks
 * read. Price strings are formatted on demand through AppUtils and kept in the private fields.
 * Stock, minimum and maximum stock decide the quantity limit and the out-of-stock state, and
 * equality and hashing rest on the id alone.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.global.foodpanda.android.data.models.checkout.VendorCartProductResult
import com.google.gson.annotations.SerializedName
import unnamed.AppUtils

class ProductVariation : Parcelable, ListElement {

    @SerializedName("id")
    override var id = 0
    @SerializedName("name")
    val name: String?
    @SerializedName("price_before_discount")
    var priceWithoutDiscount = 0.0
    @SerializedName("price")
    var price = 0.0
    @SerializedName("is_vegetarian")
    val isVegetarian: Boolean
    @SerializedName("is_nonvegetarian")
    var isNonVegetarian = false
    @SerializedName("spiciness")
    var spiciness: String? = null
    @SerializedName("characteristics")
    val productCharacteristics: ArrayList<ProductCharacteristic>?
    @SerializedName("choices")
    var choices: List<Choice>? = null
    @SerializedName("toppings")
    var toppings: List<Choice>? = null

    private var mPriceFormatted: String? = null
    private var mDiscountPriceFormatted: String? = null
    private var mOptionals: ArrayList<Choice>? = null

    @SerializedName("stock")
    var stock = 0
    @SerializedName("min_stock")
    var minStock = 0
    @SerializedName("max_stock")
    var maxStock = 0

    /**
     * Built once and cached, so later changes to choices or toppings are not picked up. Entries
     * from choices get TYPE_CHOICE and toppings keep their own.
     */
    val menuOptionals: ArrayList<Choice>?
        get() {
            if (mOptionals == null) {
                mOptionals = ArrayList()
                if (choices != null) {
                    for (choice in choices!!) {
                        // The type is set on the Choice objects held by choices, so the change is
                        // also visible through choices.
                        choice.mType = BaseCartChoice.TYPE_CHOICE
                    }
                    mOptionals!!.addAll(choices!!)
                }
                if (toppings != null) {
                    mOptionals!!.addAll(toppings!!)
                }
            }
            return mOptionals
        }


    /**
     * A variation built this way has stock 0, so isOutOfStock is true for it, and it carries no
     * choices, toppings or spiciness.
     */
    constructor(productResult: VendorCartProductResult) {
        id = productResult.productVariationId
        name = productResult.variationName
        priceWithoutDiscount = productResult.priceBeforeDiscount
        price = productResult.totalPrice
        isVegetarian = false
        isNonVegetarian = true
        productCharacteristics = ArrayList()
        stock = 0
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Choices and toppings are not
     * parceled, only the merged optionals list, which menuOptionals then returns as its cache if
     * it was built before writing.
     */
    constructor(`in`: Parcel) {
        id = `in`.readInt()
        name = `in`.readString()
        priceWithoutDiscount = `in`.readDouble()
        price = `in`.readDouble()
        isVegetarian = `in`.readByte() != 0.toByte()
        isNonVegetarian = `in`.readByte() != 0.toByte()
        spiciness = `in`.readString()
        productCharacteristics = `in`.createTypedArrayList(
            ProductCharacteristic.CREATOR
        )
        mPriceFormatted = `in`.readString()
        mDiscountPriceFormatted = `in`.readString()
        mOptionals =
            `in`.createTypedArrayList(Choice.CREATOR)
        stock = `in`.readInt()
        minStock = `in`.readInt()
        maxStock = `in`.readInt()
    }

    /**
     * Two variations are equal when their ids match, which agrees with hashCode returning the id.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ProductVariation) {
            id == other.id
        } else {
            super.equals(other)
        }
    }

    /**
     * The price is formatted once and kept in mDiscountPriceFormatted. A set value stays until it
     * is replaced, because the getter formats only while the field is null.
     */
    var priceFormatted: String?
        get() {
            if (mDiscountPriceFormatted == null) {
                mDiscountPriceFormatted = AppUtils.formatCurrency(price)
            }
            return mDiscountPriceFormatted
        }
        set(priceFormatted) {
            mDiscountPriceFormatted = priceFormatted
        }

    /**
     * When priceWithoutDiscount is above zero, it is formatted again on every get and overwrites
     * any set value. A set value is returned only when priceWithoutDiscount is zero or less.
     */
    var priceWithoutDiscountFormatted: String?
        get() {
            if (priceWithoutDiscount > 0) {
                mPriceFormatted = AppUtils.formatCurrency(priceWithoutDiscount)
            }
            return mPriceFormatted
        }
        set(priceFormatted) {
            mPriceFormatted = priceFormatted
        }

    /**
     * The limit is capped at maxStock only when maxStock is positive and not above stock: stock 10
     * with maxStock 3 gives 3, and with maxStock 0 or 15 it gives 10.
     */
    val quantityLimit: Int
        get() = if (maxStock > 0 && maxStock <= stock) {
            maxStock
        } else stock

    /**
     * Returns true as soon as one non-null optional is mandatory; a null or empty list gives
     * false.
     */
    fun hasMandatoryOptions(): Boolean {
        var isMandatory = false
        val options = menuOptionals
        if (options != null && options.size > 0) {
            for (choice in options) {
                if (choice != null) {
                    isMandatory = choice.isMandatory
                }
                if (isMandatory) {
                    break
                }
            }
        }
        return isMandatory
    }

    /**
     * Returns true as soon as one non-null optional reports options through hasOptions; a null or
     * empty list gives false.
     */
    fun hasMenuOptionals(): Boolean {
        var optionals = false
        val options = menuOptionals
        if (options != null && options.size > 0) {
            for (choice in options) {
                if (choice != null) {
                    optionals = choice.hasOptions()
                }
                if (optionals) {
                    break
                }
            }
        }
        return optionals
    }

    /**
     * Stock 0, or stock below minStock (for example stock 2 with minStock 3), counts as out of
     * stock.
     */
    val isOutOfStock: Boolean
        get() = if (stock == 0 || stock < minStock) {
            true
        } else {
            false
        }

    /**
     * The write order must match the Parcel constructor exactly, so a new field has to go at the
     * same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeDouble(priceWithoutDiscount)
        dest.writeDouble(price)
        dest.writeByte(if (isVegetarian) 1.toByte() else 0.toByte())
        dest.writeByte(if (isNonVegetarian) 1.toByte() else 0.toByte())
        dest.writeString(spiciness)
        dest.writeTypedList(productCharacteristics)
        dest.writeString(mPriceFormatted)
        dest.writeString(mDiscountPriceFormatted)
        dest.writeTypedList(mOptionals)
        dest.writeInt(stock)
        dest.writeInt(minStock)
        dest.writeInt(maxStock)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return name ?: ""
    }

    /**
     * Orders variations by ascending price and returns -1 when either side is null.
     */
    class CheapestVariation : Comparator<ProductVariation?> {
        override fun compare(productVariation: ProductVariation?, otherVariation: ProductVariation?): Int {
            return if (productVariation != null && otherVariation != null) {
                compareInt(productVariation.price, otherVariation.price)
            } else {
                -1
            }
        }

        private fun compareInt(lhs: Double, rhs: Double): Int {
            return if (lhs < rhs) -1 else if (lhs == rhs) 0 else 1
        }
    }

    /**
     * CREATOR is exposed as a static field through JvmField, which is where Android's Parcelable
     * machinery looks for it.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductVariation> =
            object : Parcelable.Creator<ProductVariation> {
                override fun createFromParcel(`in`: Parcel): ProductVariation {
                    return ProductVariation(`in`)
                }

                override fun newArray(size: Int): Array<ProductVariation?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
