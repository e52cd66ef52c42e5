/*
 * A slider model for dark-store menus and products, filled from JSON by Gson and passed between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order, with each
 * nullable number and list preceded by a 0/1 presence flag. Creator.createFromParcel reads them
 * back in exactly that order, so adding or moving a field means changing both methods together.
 * The two @Transient flags are skipped by Gson but still carried through the parcel, and nested
 * Menu and Product items use their own parcel code.
 */
package com.global.foodpanda.android.mvvm.data.models.darkstores

import android.os.Parcel
import android.os.Parcelable
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.Product
import com.google.gson.annotations.SerializedName

data class DarkStoreSlider(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("available_product_count")
    val availableProductCount: Int? = null,

    @SerializedName("returned_product_count")
    val returnedProductCount: Int? = null,

    @SerializedName("returned_menu_count")
    val returnedMenuCount: Int? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("menu_id")
    val menuId: Int? = null,

    @SerializedName("menu_category_id")
    val menuCategoryId: Int? = null,

    @SerializedName("menus")
    val menus: List<Menu>? = null,

    @SerializedName("products")
    val products: ArrayList<Product>? = null,

    @Transient val isOrderAgainSlider: Boolean = false,

    @Transient var isPromoCategorySlider: Boolean = false,

) : Parcelable {
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<DarkStoreSlider> = Creator()
    }

    class Creator : Parcelable.Creator<DarkStoreSlider> {
        override fun createFromParcel(source: Parcel): DarkStoreSlider {
            val id =
                source.readString()
            // The first readInt is the presence flag, and the value is read only when the flag is
            // nonzero. For example, the ints 1, 42 give 42, while a single 0 gives null and
            // consumes only that one int.
            val availableProductCount: Int? = if (source.readInt() == 0) null else source.readInt()
            val returnedProductCount: Int? = if (source.readInt() == 0) null else source.readInt()
            val returnedMenuCount: Int? = if (source.readInt() == 0) null else source.readInt()
            val title: String? = source.readString()
            val menuId: Int? = if (source.readInt() == 0) null else source.readInt()
            val menuCategoryId: Int? = if (source.readInt() == 0) null else source.readInt()
            var menus: ArrayList<Menu>? = null
            // The flag is followed by a count and then that many Menu records. A list written as
            // flag 1 and count 0 comes back as an empty list, not null.
            if (source.readInt() != 0) {
                menus = arrayListOf()
                repeat(source.readInt()) {
                    menus!!.add(Menu.CREATOR.createFromParcel(source))
                }
            }
            var products: ArrayList<Product>? = null
            if (source.readInt() != 0) {
                products = arrayListOf()
                repeat(source.readInt()) {
                    products!!.add(Product.CREATOR.createFromParcel(source))
                }
            }
            // The two booleans are read last, mirroring the final two writes in writeToParcel.
            val isOrderAgain = source.readInt() != 0
            val isPromoCategorySlider = source.readInt() != 0
            return DarkStoreSlider(
                id,
                availableProductCount,
                returnedProductCount,
                returnedMenuCount,
                title,
                menuId,
                menuCategoryId,
                menus,
                products,
                isOrderAgain,
                isPromoCategorySlider
            )
        }

        override fun newArray(size: Int): Array<DarkStoreSlider?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are written as a presence flag (0/1) followed by the value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Strings are written without a flag because writeString accepts null directly and
        // readString returns it.
        dest.writeString(id)
        if (availableProductCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(availableProductCount)
        }
        if (returnedProductCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(returnedProductCount)
        }
        if (returnedMenuCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(returnedMenuCount)
        }
        dest.writeString(title)
        if (menuId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(menuId)
        }
        if (menuCategoryId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(menuCategoryId)
        }
        // menus may be any List, but the reader always rebuilds it as an ArrayList, so the list
        // type is not preserved.
        if (menus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(menus.size)
            for (item in menus) {
                item.writeToParcel(dest, flags)
            }
        }
        if (products == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(products.size)
            for (item in products) {
                item.writeToParcel(dest, flags)
            }
        }
        // Booleans are stored as 1 or 0 ints, which the reader turns back into booleans by
        // checking for nonzero.
        dest.writeInt(if (isOrderAgainSlider) 1 else 0)
        dest.writeInt(if (isPromoCategorySlider) 1 else 0)
    }
}
