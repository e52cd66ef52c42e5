/*
 * Holds one vendor listing response. Gson fills its fields from the JSON keys named in the
 * annotations, and the Parcelable methods copy the same fields across Android component
 * boundaries. writeToParcel and the Parcel constructor must handle the fields in the same
 * sequence, because a parcel carries no field names. Callers read through the getters: close
 * reasons are null-guarded there, but cuisines and events may come back null.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.global.foodpanda.android.data.models.events.LocalEvent;
import com.global.foodpanda.android.mvvm.data.models.Banner;
import com.global.foodpanda.android.mvvm.data.models.Cuisine;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VendorsResponse implements Parcelable {

    /**
     * Lets Android rebuild single instances and arrays from a parcel; the reading itself is done
     * by the Parcel constructor.
     */
    public static final Creator<VendorsResponse> CREATOR = new Creator<VendorsResponse>() {
        @Override
        public VendorsResponse createFromParcel(Parcel in) {
            return new VendorsResponse(in);
        }

        @Override
        public VendorsResponse[] newArray(int size) {
            return new VendorsResponse[size];
        }
    };
    @SerializedName("available_count")
    private int availableCount;

    @SerializedName("close_reasons")
    private List<String> closeReasons;

    @SerializedName("cuisines")
    private List<Cuisine> cuisines;

    @SerializedName("events")
    private List<LocalEvent> events;

    @SerializedName("banner")
    private Banner banner;

    /**
     * The JSON key "items" maps to the regular vendor list, which is kept apart from the promoted
     * vendors below.
     */
    @SerializedName("items")
    private List<Vendor> vendors;

    @SerializedName("promoted_vendors")
    private List<Vendor> promotedVendors;


    @SerializedName("returned_count")
    private int returnedCount;

    /**
     * Gson runs this no-argument constructor, so when the JSON omits "items" or "promoted_vendors"
     * those two lists stay empty instead of null. Every other list field starts out null.
     */
    public VendorsResponse() {
        vendors = new ArrayList<>();
        promotedVendors = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is returned count, available count, events, banner, vendors, promoted
        // vendors, close reasons, cuisines. The Parcel constructor reads in exactly this order, so
        // any change must be made in both places.
        dest.writeInt(this.returnedCount);
        dest.writeInt(this.availableCount);
        dest.writeTypedList(this.events);
        dest.writeParcelable(this.banner, flags);
        dest.writeTypedList(this.vendors);
        dest.writeTypedList(this.promotedVendors);
        dest.writeStringList(this.closeReasons);
        dest.writeTypedList(this.cuisines);
    }

    public VendorsResponse(Parcel in) {
        this.returnedCount = in.readInt();
        this.availableCount = in.readInt();
        // A list that was written as null comes back null here, so whether each list was null or
        // empty survives the round trip.
        this.events = in.createTypedArrayList(LocalEvent.CREATOR);
        this.banner = in.readParcelable(Banner.class.getClassLoader());
        this.vendors = in.createTypedArrayList(Vendor.CREATOR);
        this.promotedVendors = in.createTypedArrayList(Vendor.CREATOR);
        this.closeReasons = in.createStringArrayList();
        this.cuisines = in.createTypedArrayList(Cuisine.CREATOR);
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public List<String> getCloseReasons() {
        // A null list yields a new empty list on each call, and that list is not stored, so items
        // added to it are lost; use setCloseReasons to keep changes.
        return closeReasons == null ? new ArrayList<>() : closeReasons;
    }

    public List<Cuisine> getCuisines() {
        return cuisines;
    }

    public List<LocalEvent> getEvents() {
        return events;
    }

    public List<Vendor> getPromotedVendors() {
        return promotedVendors;
    }

    public List<Vendor> getVendors() {
        return vendors;
    }

    public void setCloseReasons(List<String> closeReasons) {
        this.closeReasons = closeReasons;
    }

    public void setCuisines(List<Cuisine> cuisines) {
        this.cuisines = cuisines;
    }

    public void setEvents(List<LocalEvent> events) {
        this.events = events;
    }

    public void setPromotedVendors(List<Vendor> promotedVendors) {
        this.promotedVendors = promotedVendors;
    }

    public void setVendors(ArrayList<Vendor> vendors) {
        this.vendors = vendors;
    }

}
