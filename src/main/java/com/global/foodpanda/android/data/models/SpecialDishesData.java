/*
 * Holds a titled set of special dishes as parsed by Gson: the vendors, menus and products together
 * with the counts reported by the server, carried between components as a Parcel.
 * getProductsWithOpenVendors joins products to vendors by vendor id and keeps only the dishes
 * whose vendor is open. The Parcel constructor and writeToParcel share one order: three counts,
 * the title, then the vendor, menu and product lists.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.global.foodpanda.android.mvvm.data.models.Menu;
import com.global.foodpanda.android.mvvm.data.models.Product;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SpecialDishesData implements Parcelable {

    @SerializedName("available_product_count")
    private int availableProductCount;

    @SerializedName("returned_product_count")
    private int returnedProductCount;

    @SerializedName("returned_menu_count")
    private int returnedMenuCount;

    @SerializedName("title")
    private String title;

    @SerializedName("vendors")
    private ArrayList<Vendor> vendors;

    @SerializedName("menus")
    private ArrayList<Menu> menus;

    @SerializedName("products")
    private ArrayList<Product> products;


    /**
     * Returns a new list that keeps product order and is empty rather than null when there are no
     * products; the stored lists are not changed.
     */
    public ArrayList<Product> getProductsWithOpenVendors() {
        ArrayList<Product> productsList = new ArrayList<>();

        if (products != null && !products.isEmpty()) {
            for (Product product : this.products) {
                // Scans the vendors linearly for each product, so the cost grows with products
                // times vendors.
                for (Vendor vendor : vendors) {
                    // Only the first vendor with a matching id decides; a product whose vendor id
                    // matches no vendor is left out.
                    if (product.getVendorId() == vendor.getId()) {
                        if (vendor.isOpen()) {
                            productsList.add(product);
                        }
                        // Stops at the first match whether the vendor is open or closed. For
                        // products on vendors 7 and 9, with vendor 7 open and vendor 9 closed,
                        // only the product on vendor 7 is kept.
                        break;
                    }
                }
            }
        }

        return productsList;
    }


    public SpecialDishesData(Parcel in) {
        availableProductCount = in.readInt();
        returnedProductCount = in.readInt();
        returnedMenuCount = in.readInt();
        title = in.readString();
        // Rebuilds the lists in the order writeToParcel wrote them (vendors, menus, products),
        // each through its element type's CREATOR.
        vendors = in.createTypedArrayList(Vendor.CREATOR);
        menus = in.createTypedArrayList(Menu.CREATOR);
        products = in.createTypedArrayList(Product.CREATOR);
    }

    public static final Creator<SpecialDishesData> CREATOR = new Creator<SpecialDishesData>() {
        @Override
        public SpecialDishesData createFromParcel(Parcel in) {
            return new SpecialDishesData(in);
        }

        @Override
        public SpecialDishesData[] newArray(int size) {
            return new SpecialDishesData[size];
        }
    };

    public int getAvailableProductCount() {
        return availableProductCount;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public int getReturnedMenuCount() {
        return returnedMenuCount;
    }

    public int getReturnedProductCount() {
        return returnedProductCount;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Vendor> getVendors() {
        return vendors;
    }

    public void setAvailableProductCount(int availableProductCount) {
        this.availableProductCount = availableProductCount;
    }

    public void setMenus(ArrayList<Menu> menus) {
        this.menus = menus;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public void setReturnedMenuCount(int returnedMenuCount) {
        this.returnedMenuCount = returnedMenuCount;
    }

    public void setReturnedProductCount(int returnedProductCount) {
        this.returnedProductCount = returnedProductCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVendors(ArrayList<Vendor> vendors) {
        this.vendors = vendors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(availableProductCount);
        dest.writeInt(returnedProductCount);
        dest.writeInt(returnedMenuCount);
        dest.writeString(title);
        // The lists follow the title in the order the Parcel constructor reads them.
        dest.writeTypedList(vendors);
        dest.writeTypedList(menus);
        dest.writeTypedList(products);
    }
}
