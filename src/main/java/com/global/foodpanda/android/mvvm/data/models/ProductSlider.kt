/*
 * Holds one product slider decoded by Gson from JSON, plus three display flags, and lets it travel
 * between Android components as a Parcel. writeToParcel and the private Parcel constructor work as
 * a pair: each field is written and read back in the same fixed order. Adding, removing or
 * reordering a field in one must be mirrored in the other, or every later read lands on the wrong
 * values.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductSlider(

    @SerializedName("id")
    var id: String? = null,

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

    @SerializedName("vendors")
    val vendors: List<Vendor>? = null,

    @SerializedName("menus")
    val menus: List<Menu>? = null,

    @SerializedName("products")
    var products: ArrayList<Product>? = null,

    @Transient
    val isOrderAgainSlider: Boolean = false,

    @Transient
    var isPromoCategorySlider: Boolean = false,
    
    @Transient
    var enableSeeAllButton: Boolean = true

) : Parcelable {
    /**
     * Returns 0, as no field holds a file descriptor.
     */
    override fun describeContents() = 0

    // Lists are stored as a presence flag, a size and then the bare items, matching writeToParcel.
    private constructor(parcel: Parcel) : this(
        id = parcel.readString(),
        availableProductCount = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        returnedProductCount = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        returnedMenuCount = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        title = parcel.readString(),
        menuId = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        menuCategoryId = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        vendors = parcel.readInt().let {
            // Vendors are read with readParcelable, which first reads the class name that
            // writeParcelable stored before each item, then loads that class with this class's
            // loader.
            if (it == 0) null else {
                val size = parcel.readInt()
                ArrayList<Vendor?>(size).apply {
                    repeat(size) { add(parcel.readParcelable(ProductSlider::class.java.classLoader)) }
                } as List<Vendor>
            }
        },
        menus = parcel.readInt().let {
            // Menus and products are written without a class name, so each item is rebuilt
            // directly by that class's CREATOR and must match that class's own writeToParcel
            // layout.
            if (it == 0) null else {
                val size = parcel.readInt()
                ArrayList<Menu>(size).apply { repeat(size) { add(Menu.CREATOR.createFromParcel(parcel)) } }
            }
        },
        products = parcel.readInt().let {
            if (it == 0) null else {
                val size = parcel.readInt()
                ArrayList<Product>(size).apply { repeat(size) { add(Product.CREATOR.createFromParcel(parcel)) } }
            }
        },
        isOrderAgainSlider = parcel.readInt() != 0,
        isPromoCategorySlider = parcel.readInt() != 0,
        enableSeeAllButton = parcel.readInt() != 0
    )

    /**
     * Nullable Ints are written as a flag and then the value: menuId 42 gives 1, 42, while null
     * gives a single 0, which the reader maps back to null without reading any further.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(id)
        availableProductCount.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
        returnedProductCount.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
        returnedMenuCount.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
        out.writeString(title)
        menuId.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
        menuCategoryId.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
        // Lists use a flag, then the size, then each item: two vendors give 1, 2, vendor, vendor,
        // while an empty list gives 1, 0 and reads back as an empty list, not null.
        vendors.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it.size)
                // The flags argument i is passed unchanged to each nested write.
                it.forEach { vendor ->
                    out.writeParcelable(vendor, i)
                }
            }
        }
        menus.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { menu ->
                    menu.writeToParcel(out, i)
                }
            }
        }
        products.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { product ->
                    product.writeToParcel(out, i)
                }
            }
        }
        // Booleans are stored as 1 or 0, and the reader treats any non-zero value as true.
        out.writeInt(if (isOrderAgainSlider) 1 else 0)
        out.writeInt(if (isPromoCategorySlider) 1 else 0)
        out.writeInt(if (enableSeeAllButton) 1 else 0)
    }

    /**
     * Android builds instances through this creator, which calls the private constructor so fields
     * are read in writeToParcel's order.
     */
    class Creator : Parcelable.Creator<ProductSlider> {
        override fun createFromParcel(parcel: Parcel): ProductSlider {
            return ProductSlider(parcel)
        }

        override fun newArray(size: Int): Array<ProductSlider?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ProductSlider> = Creator()
    }
}
