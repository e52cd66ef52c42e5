/*
 * Gson-mapped product category that can be sent through a Parcel, holding a possibly null list
 * that may contain null Product entries. writeToParcel and Creator.createFromParcel follow one
 * field order. They use a presence flag before the list and before each product, so that null
 * values survive the trip. The parent id and name are not parceled, so a rebuilt instance has 0
 * and null for them.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * MenuCategory is a model class representing category to structure products.
 */
class MenuCategory(
        /**
         * Id.
         */
        @SerializedName("id")
        override var id: Int = 0,
        /**
         * Name.
         */
        @SerializedName("name")
        var name: String? = null,
        /**
         * Description.
         */
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("file_path")
        var filepath: String? = null,
        /**
         * Specifies if category is popular category.
         */
        @SerializedName("is_popular_category")
        var isPopularCategory: Boolean = false,
        /**
         * Products which belongs to this category.
         */
        @SerializedName("products")
        var products: java.util.ArrayList<Product?>? = ArrayList(),
        @SerializedName("cms_image_path")
        val mImageUrl: String = ""
) : Parcelable, ListElement {
    var parentId: Int = 0
    var parentName: String? = null

    /**
     * The path from the JSON has fixed size query parameters appended, giving, for example,
     * "img.jpg?height=142&width=217".
     */
    val imageUrl: String
        get() = "$mImageUrl?height=142&width=217"

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return name ?: ""
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.id)
        out.writeString(this.name)
        out.writeString(this.description)
        out.writeString(filepath)
        out.writeInt(if (isPopularCategory) 1 else 0)

        // Layout: 0 for a null list; otherwise 1, then the count, then for each entry either 0 for
        // null or 1 followed by the product's own parcel data.
        val productList = products
        //use custom marshaling
        if (productList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(productList.size)
            for (product in productList) {
                if (product == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    product.writeToParcel(out, flags)
                }
            }
        }
        // The image path is written last, so the reader takes it after the product block.
        out.writeString(mImageUrl)
    }

    class Creator : Parcelable.Creator<MenuCategory> {
        override fun createFromParcel(parcel: Parcel): MenuCategory {
            val id = parcel.readInt()
            val name = parcel.readString()
            val description = parcel.readString()
            val filepath = parcel.readString()
            // Reads the popular flag as an int, where any non-zero value means true.
            val isPopularCategory = parcel.readInt() != 0

            //use custom marshalling
            val products: ArrayList<Product?>?
            if (parcel.readInt() == 0) {
                products = null
            } else {
                // Presizes the list to the written count; for the flags 1, 2, 1, 0, 1 this reads
                // two entries, a product and then a null.
                val productCount = parcel.readInt()
                products = ArrayList(productCount)
                for (i in 0 until productCount) {
                    val presenceFlag = parcel.readInt()
                    if (presenceFlag == 0) {
                        products.add(null)
                    } else {
                        // Product data is read by Product.CREATOR, the counterpart of
                        // product.writeToParcel on the writing side.
                        products.add(Product.CREATOR.createFromParcel(parcel))
                    }
                }
            }

            //read other properties
            return MenuCategory(
                    id,
                    name,
                    description,
                    filepath,
                    isPopularCategory,
                    products,
                    parcel.readString()!!
            )
        }

        override fun newArray(i: Int): Array<MenuCategory?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuCategory> = Creator()
    }
}
