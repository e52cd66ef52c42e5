/*
 * Carries one product listing response, filled by Gson from the snake_case keys and sent between
 * components as a Parcel: the counts reported by the server plus the menus and products
 * themselves. The public fields and the getters read the same state. writeToParcel and the Parcel
 * constructor must keep one order: three ints, then the menu list, then the product list.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.global.foodpanda.android.mvvm.data.models.Menu;
import com.global.foodpanda.android.mvvm.data.models.Product;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductsResponseModel implements Parcelable {

    @SerializedName("available_product_count")
    public int availableProductCount = 0;
    @SerializedName("returned_product_count")
    public int returnedProductCount = 0;
    @SerializedName("returned_menu_count")
    public int returnedMenuCount = 0;
    @SerializedName("menus")
    public ArrayList<Menu> menusList = new ArrayList<>();
    @SerializedName("products")
    public ArrayList<Product> productsList = new ArrayList<>();

    /**
     * Reads the three counts before the two lists, mirroring writeToParcel; Menu.CREATOR and
     * Product.CREATOR rebuild each element.
     */
    public ProductsResponseModel(Parcel in) {
        availableProductCount = in.readInt();
        returnedProductCount = in.readInt();
        returnedMenuCount = in.readInt();
        menusList = in.createTypedArrayList(Menu.CREATOR);
        productsList = in.createTypedArrayList(Product.CREATOR);
    }

    public static final Creator<ProductsResponseModel> CREATOR = new Creator<ProductsResponseModel>() {
        @Override
        public ProductsResponseModel createFromParcel(Parcel in) {
            return new ProductsResponseModel(in);
        }

        @Override
        public ProductsResponseModel[] newArray(int size) {
            return new ProductsResponseModel[size];
        }
    };

    public int getAvailableProductCount() {
        return availableProductCount;
    }

    public ArrayList<Menu> getMenusList() {
        return menusList;
    }

    public ArrayList<Product> getProductsList() {
        return productsList;
    }

    public int getReturnedMenuCount() {
        return returnedMenuCount;
    }

    public int getReturnedProductCount() {
        return returnedProductCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Counts go first, in the order the Parcel constructor reads them.
        dest.writeInt(availableProductCount);
        dest.writeInt(returnedProductCount);
        dest.writeInt(returnedMenuCount);
        // typed lists, matching createTypedArrayList in the parcel constructor
        dest.writeTypedList(menusList);
        dest.writeTypedList(productsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
