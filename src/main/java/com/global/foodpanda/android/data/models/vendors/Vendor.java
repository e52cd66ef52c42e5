/*
 * Holds one vendor's listing, menu, pricing, opening and fulfilment data on top of the
 * VendorOrderHistory fields, filled from JSON keys through Gson's @SerializedName and passed
 * between Android components as a Parcelable. Several getters compute a display value on first use
 * and keep it in a field: the formatted minimum order and delivery fee texts, the joined cuisine
 * text and the pickup and delivery slot maps. Later changes to the source fields do not refresh
 * those stored values. writeToParcel and the Parcel constructor handle the same fields in the same
 * order, with the superclass part first.
 */
package com.global.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.Chain;
import com.global.foodpanda.android.data.models.City;
import com.global.foodpanda.android.data.models.PaymentType;
import com.global.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.global.foodpanda.android.mvvm.data.models.Schedule;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.Discount;
import unnamed.PushNotifier;
import unnamed.SlotBuilder;

public class Vendor extends VendorOrderHistory implements Parcelable {
    /**
     * Rebuilds a Vendor through the Parcel constructor; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<Vendor> CREATOR = new Creator<Vendor>() {
        @NonNull
        @Override
        public Vendor createFromParcel(@NonNull Parcel in) {
            return new Vendor(in);
        }

        @NonNull
        @Override
        public Vendor[] newArray(int size) {
            return new Vendor[size];
        }
    };
    @SerializedName("description")
    @Nullable
    public final String description;
    @SerializedName("rating")
    public final double rating;
    @SerializedName("review_number")
    public final int ratingCount;
    @SerializedName("city")
    @Nullable
    public final City city;
    @SerializedName("chain")
    @Nullable
    public final Chain chain;
    @SerializedName("address")
    @Nullable
    public final String address;
    @SerializedName("post_code")
    @Nullable
    public final String postCode;
    /**
     * getMinOrderAmountText formats this value once and keeps the result in minOrderAmountText.
     */
    @SerializedName("minimum_order_amount")
    public final double minOrderAmount;
    /**
     * getDeliveryFeeText formats this value once and keeps the result in deliveryFeeText.
     */
    @SerializedName("minimum_delivery_fee")
    public final double minDeliveryFee;
    /**
     * getDeliverySlots passes this value to SlotBuilder as the time argument; minPickupTime plays
     * the same part in getPickupSlots.
     */
    @SerializedName("minimum_delivery_time")
    public final int minDeliveryTime;
    @SerializedName("minimum_pickup_time")
    public final int minPickupTime;
    @SerializedName("is_voucher_enabled")
    public final boolean isVoucherEnabled;
    @SerializedName("is_checkout_comment_enabled")
    public final boolean isCommentEnabled;
    @SerializedName("is_test")
    public final boolean isTest;
    /**
     * Not final because getCuisinesText reorders this list in place.
     */
    @SerializedName("cuisines")
    public ArrayList<Cuisine> mCuisines;
    /**
     * isFirstPaymentOnline looks only at the first entry, and a null list counts as not online.
     */
    @SerializedName("payment_types")
    @Nullable
    public final ArrayList<PaymentType> mPaymentTypes;
    @SerializedName("menus")
    @Nullable
    public final ArrayList<Menu> menus;
    @SerializedName("custom_location_url")
    @Nullable
    public final String webUrl;
    @SerializedName("redirection_url")
    @Nullable
    public final String redirectionUrl;
    /**
     * isHalal searches this list for a name equal to "Halal", ignoring case.
     */
    @SerializedName("food_characteristics")
    @Nullable
    public final ArrayList<FoodCharacteristic> foodCharacteristics;
    @SerializedName("is_new")
    public final boolean isNew;
    @SerializedName("is_promoted")
    public final boolean isPromoted;
    @SerializedName("maximum_express_order_amount")
    public final double maxDeliveryExpressDelivery;
    @SerializedName("delivery_fee_type")
    @Nullable
    public final String deliveryFeeType;
    @SerializedName("budget")
    public int budgetType;
    @SerializedName("web_path")
    public String mWebPath;
    @SerializedName("opening_times")
    public String mSchedule;
    @SerializedName("timezone")
    public String mTimeZone;
    @SerializedName("opening_hours")
    public List<VendorOpening> mOpeningHours;
    @SerializedName("close_reasons")
    public List<String> mCloseReasons;
    @SerializedName("minimum_delivery_time_range")
    public final String rangeDT;
    @SerializedName("minimum_delivery_time_desc")
    public final String deliveryTimeDesc;
    /**
     * No JSON key is given, so its starting value comes from the constructor: false when copied
     * from a VendorOrderHistory, true for Vendor() and Vendor(int).
     */
    public boolean mIsSelectable;
    @SerializedName("is_open")
    public boolean mIsOpen;
    /**
     * Neither written to nor read from a Parcel, so it is null on a copy rebuilt from one.
     */
    @SerializedName("pickup_hours")
    public List<VendorOpening> mPickupHours;
    @SerializedName("has_discount")
    public boolean mHasDiscount;
    @SerializedName("is_delivery_enabled")
    public boolean mIsDeliveryEnabled;
    @SerializedName("is_pickup_enabled")
    public boolean mIsPickupEnabled;
    @SerializedName("has_online_payment")
    public boolean mHasOnlinePayments;
    /**
     * Preordering needs this flag and mIsPreorderRangeAvailable both true; see
     * isPreorderAvailable.
     */
    @SerializedName("is_preorder_enabled")
    public boolean mIsPreorderEnabled;
    @SerializedName("is_preorder_available")
    public boolean mIsPreorderRangeAvailable;
    /**
     * Shared input to SlotBuilder for both the pickup and the delivery slot maps.
     */
    @SerializedName("schedules")
    public ArrayList<Schedule> mVendorSchedules = new ArrayList<>();
    /**
     * Keyed by date string, each value a list of slot strings; stays empty until getDeliverySlots
     * builds it and is not parceled. pickupSlots follows the same rules through getPickupSlots.
     */
    public HashMap<String, ArrayList<String>> deliverySlots = new HashMap<>();
    public HashMap<String, ArrayList<String>> pickupSlots = new HashMap<>();
    @SerializedName("is_express_delivery_available")
    public boolean mIsExpressDeliveryAvailable;
    /**
     * Parceled with writeSerializable and read back with a cast to HashMap.
     */
    public HashMap<String, String> attributes = new HashMap<>();
    /**
     * Not parceled, so after rebuilding from a Parcel it holds the empty list from this
     * initializer.
     */
    @SerializedName("discounts")
    public ArrayList<Discount> mDiscountsList = new ArrayList<>();
    /**
     * Null means not yet formatted; both price texts are parceled, so a formatted text survives
     * the trip.
     */
    @Nullable
    public String deliveryFeeText;
    @Nullable
    public String minOrderAmountText;
    @SerializedName("menu_type")
    public int menuType;
    /**
     * An empty string means the cuisine text has not been built yet.
     */
    public String cuisinesText = "";
    /**
     * Copies the superclass values from an existing VendorOrderHistory and gives every other field
     * a default. Unlike Vendor(int), it marks the vendor as not selectable. menuType stays 0, and
     * fields it does not set, such as mSchedule, mTimeZone and mOpeningHours, stay null.
     */
    public Vendor(@NonNull VendorOrderHistory vendorOrderHistory) {
        super(vendorOrderHistory.c(),
                vendorOrderHistory.code,
                vendorOrderHistory.name,
                vendorOrderHistory.logo,
                vendorOrderHistory.isVatDisabled,
                vendorOrderHistory.isVatVisible,
                vendorOrderHistory.k(),
                vendorOrderHistory.l(),
                vendorOrderHistory.j(),
                vendorOrderHistory.vatPercent,
                vendorOrderHistory.h(),
                vendorOrderHistory.i(),
                vendorOrderHistory.cmsContent);
        description = null;
        rating = 0;
        ratingCount = 0;
        city = null;
        chain = null;
        address = null;
        postCode = null;
        minOrderAmount = 0;
        minDeliveryFee = 0;
        minDeliveryTime = 0;
        minPickupTime = 0;
        isVoucherEnabled = false;
        isCommentEnabled = false;
        isTest = false;
        mCuisines = new ArrayList<>();
        mPaymentTypes = null;
        menus = null;
        webUrl = null;
        redirectionUrl = null;
        foodCharacteristics = null;
        isNew = false;
        isPromoted = false;
        maxDeliveryExpressDelivery = 0;
        deliveryFeeType = null;
        budgetType = 0;
        mWebPath = "";
        cuisinesText = "";
        rangeDT = "";
        deliveryTimeDesc = "";
        mIsSelectable = false;
        mIsOpen = true;
        mIsExpressDeliveryAvailable = false;
        mHasDiscount = false;
        mIsDeliveryEnabled = true;
        mIsPickupEnabled = true;
        mHasOnlinePayments = false;
        mIsPreorderEnabled = false;
        mIsPreorderRangeAvailable = false;
        mVendorSchedules = new ArrayList<>();
        mDiscountsList = new ArrayList<>();
    }

    /**
     * Parcel reads are positional, so every read here must match writeToParcel in type and order.
     * Adding, removing or reordering a field on one side shifts all later values. Booleans come
     * back as bytes, where any nonzero byte is true.
     */
    public Vendor(@NonNull Parcel in) {
        super(in);
        description = in.readString();
        rating = in.readDouble();
        ratingCount = in.readInt();
        city = in.readParcelable(City.class.getClassLoader());
        chain = in.readParcelable(Chain.class.getClassLoader());
        address = in.readString();
        postCode = in.readString();
        minOrderAmount = in.readDouble();
        minDeliveryFee = in.readDouble();
        minDeliveryTime = in.readInt();
        minPickupTime = in.readInt();
        isVoucherEnabled = in.readByte() != 0;
        isCommentEnabled = in.readByte() != 0;
        isTest = in.readByte() != 0;
        mCuisines = in.createTypedArrayList(Cuisine.CREATOR);
        mPaymentTypes = in.createTypedArrayList(PaymentType.CREATOR);
        menus = in.createTypedArrayList(Menu.CREATOR);
        webUrl = in.readString();
        redirectionUrl = in.readString();
        foodCharacteristics = in.createTypedArrayList(FoodCharacteristic.CREATOR);
        isNew = in.readByte() != 0;
        isPromoted = in.readByte() != 0;
        maxDeliveryExpressDelivery = in.readDouble();
        attributes = (HashMap<String, String>) in.readSerializable();
        deliveryFeeText = in.readString();
        minOrderAmountText = in.readString();
        deliveryFeeType = in.readString();
        budgetType = in.readInt();
        mWebPath = in.readString();
        cuisinesText = in.readString();
        rangeDT = in.readString();
        deliveryTimeDesc = in.readString();
        mIsSelectable = in.readByte() != 0;
        menuType = in.readInt();
        mIsOpen = in.readByte() != 0;
        mIsExpressDeliveryAvailable = in.readByte() != 0;
        mHasDiscount = in.readByte() != 0;
        mIsDeliveryEnabled = in.readByte() != 0;
        mIsPickupEnabled = in.readByte() != 0;
        mHasOnlinePayments = in.readByte() != 0;
        mSchedule = in.readString();
        mTimeZone = in.readString();
        mOpeningHours = in.createTypedArrayList(VendorOpening.CREATOR);
        mCloseReasons = in.createStringArrayList();
        mIsPreorderEnabled = in.readByte() != 0;
        mIsPreorderRangeAvailable = in.readByte() != 0;
        mVendorSchedules = in.createTypedArrayList(Schedule.CREATOR);
    }

    public Vendor() {
        // Passes 0 on to the superclass through Vendor(int).
        this(0);
    }

    /**
     * Gives every field of this class a default and marks the vendor selectable and open, with
     * delivery and pickup enabled. menuType stays 0.
     */
    public Vendor(int i) {
        super(i);
        description = null;
        rating = 0;
        ratingCount = 0;
        city = null;
        chain = null;
        address = null;
        postCode = null;
        minOrderAmount = 0;
        minDeliveryFee = 0;
        minDeliveryTime = 0;
        minPickupTime = 0;
        isVoucherEnabled = false;
        isCommentEnabled = false;
        isTest = false;
        mCuisines = new ArrayList<>();
        mPaymentTypes = null;
        menus = null;
        webUrl = null;
        redirectionUrl = null;
        foodCharacteristics = null;
        isNew = false;
        isPromoted = false;
        maxDeliveryExpressDelivery = 0;
        deliveryFeeType = null;
        budgetType = 0;
        mWebPath = "";
        cuisinesText = "";
        rangeDT = "";
        deliveryTimeDesc = "";
        mIsSelectable = true;
        mIsOpen = true;
        mIsExpressDeliveryAvailable = false;
        mHasDiscount = false;
        mIsDeliveryEnabled = true;
        mIsPickupEnabled = true;
        mHasOnlinePayments = false;
        mIsPreorderEnabled = false;
        mIsPreorderRangeAvailable = false;
        mVendorSchedules = new ArrayList<>();
        mDiscountsList = new ArrayList<>();
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public ArrayList<Discount> getDiscounts() {
        return mDiscountsList;
    }

    /**
     * Reads the slot maps directly without building them, so it returns an empty list until
     * getPickupSlots or getDeliverySlots has run. When a map is filled but has no entry for the
     * date, HashMap.get yields null. Any service type other than "pickup" or "delivery" gives an
     * empty list.
     */
    public ArrayList<String> getSlotsFor(String serviceType, String selectedDateString) {
        ArrayList<String> timeSlots = new ArrayList<>();
        if ("pickup".equals(serviceType)) {
            if (!pickupSlots.isEmpty())
                timeSlots = pickupSlots.get(selectedDateString);
        } else if ("delivery".equals(serviceType)) {
            if (!deliverySlots.isEmpty())
                timeSlots = deliverySlots.get(selectedDateString);
        }

        return timeSlots;
    }

    public int getMenuType() {
        return menuType;
    }

    @Nullable
    public ArrayList<Menu> getMenus() {
        return menus;
    }

    @Nullable
    public String getMinOrderAmountText() {
        // Formats only while no text is stored; a text read from a Parcel or set earlier is
        // returned unchanged.
        if (minOrderAmountText == null) {
            minOrderAmountText = PushNotifier.formatPrice(minOrderAmount);
        }

        return minOrderAmountText;
    }

    public List<VendorOpening> getOpeningHours() {
        return mOpeningHours;
    }

    public ArrayList<PaymentType> getPaymentTypes() {
        return mPaymentTypes;
    }

    public List<VendorOpening> getPickupHours() {
        return mPickupHours;
    }

    public HashMap<String, ArrayList<String>> getPickupSlots() {
        // The map is built only while it is empty, so a build that returns an empty map is
        // repeated on the next call.
        if (pickupSlots.isEmpty()) {
            pickupSlots = SlotBuilder.INSTANCE.buildSlots("pickup", minPickupTime, mVendorSchedules);
        }
        return pickupSlots;
    }

    public String getDeliveryTimeRange() {
        return rangeDT;
    }

    public double getRating() {
        return rating;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    public String getWebPath() {
        return mWebPath;
    }

    // Only the first payment type is checked
    public Boolean isFirstPaymentOnline() {
        // The loop stops after the first element. For example, codes ["COD", "card"] give false
        // and ["card", "cod"] give true, because "cod" is compared ignoring case; an empty list
        // gives false.
        boolean isFirstPaymentOnline = false;
        if (mPaymentTypes == null) return isFirstPaymentOnline;
        for (PaymentType paymentType : mPaymentTypes) {
            isFirstPaymentOnline = !paymentType.typeCode.equalsIgnoreCase("cod");
            break;
        }
        return isFirstPaymentOnline;
    }

    public boolean hasActiveDiscount() {
        // Returns on the first active discount; an empty list gives false.
        for (Discount discount : mDiscountsList) {
            if(discount.isActive()) return true;
        }
        return false;
    }

    public boolean isHalal() {
        if (foodCharacteristics != null) {
            for (FoodCharacteristic foodCharacteristic : foodCharacteristics) {
                if ("Halal".equalsIgnoreCase(foodCharacteristic.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasOnlinePayments() {
        return mHasOnlinePayments;
    }

    public boolean isDeliveryEnabled() {
        return mIsDeliveryEnabled;
    }

    public boolean isExpressDeliveryAvailable() {
        return mIsExpressDeliveryAvailable;
    }

    public boolean hasDiscount() {
        return mHasDiscount;
    }

    public boolean isSelectable() {
        return mIsSelectable;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public boolean isPickupEnabled() {
        return mIsPickupEnabled;
    }

    public boolean isPreorderAvailable() {
        // True only when both preorder flags are set.
        return mIsPreorderRangeAvailable && mIsPreorderEnabled;
    }

    public boolean supportsVouchers() {
        return isVoucherEnabled;
    }

    public boolean hasSingleFulfilmentMode() {
        // True when exactly one of delivery and pickup is enabled; both enabled or both disabled
        // give false.
        return (isDeliveryEnabled() && !isPickupEnabled()) || (!isDeliveryEnabled() && isPickupEnabled());
    }

    public void setSelectable(boolean selectable) {
        mIsSelectable = selectable;
    }

    public void setOpen(boolean open) {
        mIsOpen = open;
    }

    public void setAttributes(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    public int getBudgetType() {
        return budgetType;
    }

    @Override
    @NonNull
    public String toString() {
        return c() + "";
    }

    public ArrayList<Cuisine> getCuisines() {
        return mCuisines;
    }

    public String getCuisinesText() {
        // The text is built only while it is empty. If the cuisines produce an empty string, the
        // next call builds it again and swaps the list once more.
        if (cuisinesText.isEmpty()) {
            if (mCuisines != null && !mCuisines.isEmpty()) {
                // Swap the first and the last cuisine
                int lastIndex = mCuisines.size();
                // For cuisines [A, B, C] the list becomes [C, B, A] and the text "C ∙ B ∙ A"; with
                // a single cuisine the swap does nothing and the text is just "A", with no
                // separator.
                Collections.swap(mCuisines, 0, lastIndex - 1);

                for (int i = 0; i < lastIndex; i++) {
                    cuisinesText = cuisinesText + mCuisines.get(i).getDisplayName();
                    if (i < (mCuisines.size() - 1)) cuisinesText += " ∙ ";
                }
            }
        }

        return cuisinesText;
    }

    public ArrayList<String> getSlotKeys(String serviceType) {
        // Copies the dates from the key set, in whatever order the map iterates them. Like
        // getSlotsFor, it returns an empty list until the matching slot map has been built.
        ArrayList<String> dates = new ArrayList<>();
        if ("pickup".equals(serviceType)) {
            if (!pickupSlots.isEmpty()) {
                dates = new ArrayList<>(pickupSlots.keySet());
            }
        } else if ("delivery".equals(serviceType)) {
            if (!deliverySlots.isEmpty()) {
                dates = new ArrayList<>(deliverySlots.keySet());
            }
        }

        return dates;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        // The superclass writes its part first, matching super(in) in the Parcel constructor.
        super.writeToParcel(parcel, flags);
        parcel.writeString(description);
        parcel.writeDouble(rating);
        parcel.writeInt(ratingCount);
        // City and Chain are written with flags 0, and the Parcel constructor reads them back with
        // their own class loaders.
        parcel.writeParcelable(city, 0);
        parcel.writeParcelable(chain, 0);
        parcel.writeString(address);
        parcel.writeString(postCode);
        parcel.writeDouble(minOrderAmount);
        parcel.writeDouble(minDeliveryFee);
        parcel.writeInt(minDeliveryTime);
        parcel.writeInt(minPickupTime);
        parcel.writeByte((byte) (isVoucherEnabled ? 1 : 0));
        parcel.writeByte((byte) (isCommentEnabled ? 1 : 0));
        parcel.writeByte((byte) (isTest ? 1 : 0));
        parcel.writeTypedList(mCuisines);
        parcel.writeTypedList(mPaymentTypes);
        parcel.writeTypedList(menus);
        parcel.writeString(webUrl);
        parcel.writeString(redirectionUrl);
        parcel.writeTypedList(foodCharacteristics);
        parcel.writeByte((byte) (isNew ? 1 : 0));
        parcel.writeByte((byte) (isPromoted ? 1 : 0));
        parcel.writeDouble(maxDeliveryExpressDelivery);
        parcel.writeSerializable(attributes);
        parcel.writeString(deliveryFeeText);
        parcel.writeString(minOrderAmountText);
        parcel.writeString(deliveryFeeType);
        parcel.writeInt(budgetType);
        parcel.writeString(mWebPath);
        parcel.writeString(cuisinesText);
        parcel.writeString(rangeDT);
        parcel.writeString(deliveryTimeDesc);
        parcel.writeByte((byte) (mIsSelectable ? 1 : 0));
        parcel.writeInt(menuType);
        parcel.writeByte((byte) (mIsOpen ? 1 : 0));
        parcel.writeByte((byte) (mIsExpressDeliveryAvailable ? 1 : 0));
        parcel.writeByte((byte) (mHasDiscount ? 1 : 0));
        parcel.writeByte((byte) (mIsDeliveryEnabled ? 1 : 0));
        parcel.writeByte((byte) (mIsPickupEnabled ? 1 : 0));
        parcel.writeByte((byte) (mHasOnlinePayments ? 1 : 0));
        parcel.writeString(mSchedule);
        parcel.writeString(mTimeZone);
        parcel.writeTypedList(mOpeningHours);
        parcel.writeStringList(mCloseReasons);
        parcel.writeByte((byte) (mIsPreorderEnabled ? 1 : 0));
        parcel.writeByte((byte) (mIsPreorderRangeAvailable ? 1 : 0));
        parcel.writeTypedList(mVendorSchedules);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getDeliveryFeeText() {
        // Formats only while no text is stored, the same caching as getMinOrderAmountText.
        if (deliveryFeeText == null) {
            deliveryFeeText = PushNotifier.formatPrice(minDeliveryFee);
        }

        return deliveryFeeText;
    }

    public HashMap<String, ArrayList<String>> getDeliverySlots() {
        // Builds with service type "delivering" from minDeliveryTime and mVendorSchedules, only
        // while the map is empty.
        if (deliverySlots.isEmpty()) {
            deliverySlots = SlotBuilder.INSTANCE.buildSlots("delivering", minDeliveryTime, mVendorSchedules );
        }
        return deliverySlots;
    }

    public String getDeliveryTimeDesc() {
        return deliveryTimeDesc;
    }

    public enum VendorListType {
        GROUPED,
        FAVORITES,
        RECOMMENDED,
        DYNAMIC,
        RECOMMENDED_PRODUCTS
    }
}
