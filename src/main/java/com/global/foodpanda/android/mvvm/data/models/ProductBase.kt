/*
 * Holds the fields shared by product types, mapped from JSON keys by Gson and moved through a
 * Parcel by two matching methods. Identity is the id alone: equals and hashCode use nothing else,
 * so two instances with the same id count as the same entry in sets and maps, whatever their other
 * fields hold. Product calls the Parcel constructor and super.writeToParcel first, then adds its
 * own fields after these.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

abstract class ProductBase : Parcelable {

    @SerializedName("id")
    val id: Int

    @SerializedName("menu_category_id")
    var menuCategoryId: Int = 0

    @SerializedName("menu_id")
    var menuId: Int = 0

    @SerializedName(value = "stock")
    var stock = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("file_path")
    var filePath: String? = null

    @SerializedName("is_available")
    var isAvailable: Boolean = false

    @SerializedName("error_message")
    val errorMessage: String?

    @SerializedName("half_type")
    val halfType: String?

    @SerializedName("is_express_item")
    val isExpressItem: Boolean

    @SerializedName("display_price")
    val displayPrice: String?

    @SerializedName("is_popular")
    val isPopular: Boolean

    @SerializedName("is_half_type_available")
    val isHalfTypeAvailable: Boolean

    var isProductImageAvailable = true

    @SerializedName("vendor_id")
    var vendorId: Int = 0

    var productCategoryName: String? = null

    fun hasHalf(): Boolean {
        return !TextUtils.isEmpty(halfType)
    }

    /**
     * Each val must be assigned in every constructor, so this one sets all of them to empty or
     * false defaults.
     */
    internal constructor() {
        id = 0
        name = null
        description = null
        filePath = null
        isAvailable = false
        errorMessage = null
        halfType = null
        isExpressItem = false
        displayPrice = null
        isPopular = false
        isHalfTypeAvailable = false
        isProductImageAvailable = true
        vendorId = 0
    }

    internal constructor(`in`: Parcel) {
        // Reads must follow the order in writeToParcel exactly; booleans travel as one byte, where
        // any nonzero value means true.
        id = `in`.readInt()
        name = `in`.readString()
        description = `in`.readString()
        filePath = `in`.readString()
        isAvailable = `in`.readByte().toInt() != 0
        errorMessage = `in`.readString()
        halfType = `in`.readString()
        isExpressItem = `in`.readByte().toInt() != 0
        displayPrice = `in`.readString()
        productCategoryName = `in`.readString()
        isPopular = `in`.readByte().toInt() != 0
        isHalfTypeAvailable = `in`.readByte().toInt() != 0
        isProductImageAvailable = `in`.readByte().toInt() != 0
        vendorId = `in`.readInt()
    }

    /**
     * Any change here needs the same change in the Parcel constructor, since Product appends its
     * own fields right after these.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(filePath)
        dest.writeByte((if (isAvailable) 1 else 0).toByte())
        dest.writeString(errorMessage)
        dest.writeString(halfType)
        dest.writeByte((if (isExpressItem) 1 else 0).toByte())
        dest.writeString(displayPrice)
        dest.writeString(productCategoryName)
        dest.writeByte((if (isPopular) 1 else 0).toByte())
        dest.writeByte((if (isHalfTypeAvailable) 1 else 0).toByte())
        dest.writeByte((if (isProductImageAvailable) 1 else 0).toByte())
        dest.writeInt(vendorId)
    }

    override fun hashCode(): Int {
        // Uses the id directly, which keeps hashCode consistent with equals.
        return id
    }

    override fun equals(obj: Any?): Boolean {
        return obj is ProductBase && this.id == obj.id
    }

    override fun toString(): String {
        // Returns an empty string when name is null.
        return name ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }
}
