/*
 * Slider model that Gson fills from JSON and that travels between Android components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in exactly the
 * same order. Each nullable value is preceded by a 0/1 presence flag, and each list also by its
 * size. The three Transient UI flags are skipped by Gson but still written last, so they survive
 * parceling.
 */
package com.global.foodpanda.android.mvvm.data.models.darkstores

import android.os.Parcel
import android.os.Parcelable
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.google.gson.annotations.SerializedName

data class ProductSlider(
    @SerializedName("id") var id: String? = null,
    @SerializedName("available_product_count") val availableProductCount: Int? = null,
    @SerializedName("returned_product_count") val returnedProductCount: Int? = null,
    @SerializedName("returned_menu_count") val returnedMenuCount: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("menu_id") val menuId: Int? = null,
    @SerializedName("menu_category_id") val menuCategoryId: Int? = null,
    @SerializedName("vendors") val vendors: List<Vendor>? = null,
    @SerializedName("menus") val menus: List<Menu>? = null,
    @SerializedName("products") var products: ArrayList<Product>? = null,

    @Transient
    val isOrderAgainSlider: Boolean = false,

    @Transient
    var isPromoCategorySlider: Boolean = false,

    @Transient
    var enableSeeAllButton: Boolean = true
) : Parcelable {

    /**
     * No file descriptors are written, so this returns 0.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // For example, availableProductCount = 5 writes 1 and then 5, while null writes only 0,
        // and the reader then returns null without reading a second int.
        if (availableProductCount == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(availableProductCount) }
        if (returnedProductCount == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(returnedProductCount) }
        if (returnedMenuCount == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(returnedMenuCount) }
        out.writeString(title)
        if (menuId == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(menuId) }
        if (menuCategoryId == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(menuCategoryId) }
        // Vendors go through writeParcelable, which also records the class name; menus and
        // products write their own fields directly and are read back through their CREATOR.
        if (vendors == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(vendors.size); vendors.forEach { vendor -> out.writeParcelable(vendor, flags) } }
        if (menus == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(menus.size); menus.forEach { menu -> menu.writeToParcel(out, flags) } }
        if (products == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(products!!.size); products!!.forEach { product -> product.writeToParcel(out, flags) } }
        // Booleans are written as 1 or 0, and any nonzero int reads back as true.
        out.writeInt(if (isOrderAgainSlider) 1 else 0)
        out.writeInt(if (isPromoCategorySlider) 1 else 0)
        out.writeInt(if (enableSeeAllButton) 1 else 0)
    }

    /**
     * Reads values positionally into the primary constructor; reordering either side shifts every
     * later read.
     */
    class Creator : Parcelable.Creator<ProductSlider> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ProductSlider = ProductSlider(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            // Vendors are added as read, without checking for null entries
            if (parcel.readInt() == 0) null else parcel.run {
                // The list is built as ArrayList<Vendor?> and cast to List<Vendor>, the unchecked
                // cast that the Suppress annotation silences.
                val size = readInt(); ArrayList<Vendor?>(size).apply { repeat(size) { add(readParcelable<Vendor>(ProductSlider::class.java.classLoader)) } } as List<Vendor>
            },
            if (parcel.readInt() == 0) null else parcel.run {
                // Each Menu is read in place from the same parcel, so its reader must consume
                // exactly what Menu.writeToParcel wrote.
                val size = readInt(); ArrayList<Menu>(size).apply { repeat(size) { add(Menu.CREATOR.createFromParcel(parcel)) } }
            },
            if (parcel.readInt() == 0) null else parcel.run {
                val size = readInt(); ArrayList<Product>(size).apply { repeat(size) { add(Product.CREATOR.createFromParcel(parcel)) } }
            },
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        /**
         * Returns an array of the given size filled with nulls.
         */
        override fun newArray(size: Int): Array<ProductSlider?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by
         * reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProductSlider> = Creator()
    }
}
