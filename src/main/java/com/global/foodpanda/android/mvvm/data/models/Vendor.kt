/*
 * Models a restaurant vendor whose fields Gson fills from JSON by the SerializedName keys, and
 * which Android components pass to each other as a Parcelable. Instances start in one of three
 * ways: from an id with defaults, from a Parcel, or by copying the base fields of a
 * VendorOrderHistory and defaulting the rest. The Parcel constructor and writeToParcel must stay
 * in lockstep, because Parcel reads are positional. Several values are computed on first use and
 * cached in mutable fields: the formatted amounts, the cuisine string and the preorder date maps.
 * getDatesList and getHoursList only return data after deliveryPreorderSchedules or
 * pickupPreorderSchedules has filled the matching map.
 */
package com.global.foodpanda.android.mvvm.data.models

import android.os.Parcel
import android.os.Parcelable
import com.global.foodpanda.android.data.models.Chain
import com.global.foodpanda.android.data.models.City
import com.global.foodpanda.android.data.models.PaymentType
import com.global.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory
import com.google.gson.annotations.SerializedName
import java.util.Collections
import unnamed.AppUtils
import unnamed.PreorderScheduleBuilder

/**
 * Inherits id, code, name, logo and the VAT, service-tax and service-fee fields from
 * VendorOrderHistory, as the copy constructor shows. The class is open and isOpen is overridable.
 */
open class Vendor : VendorOrderHistory {

    @SerializedName("description")
    val description: String?

    @SerializedName("rating")
    var rating: Double = 0.toDouble()

    @SerializedName(value = "review_number")
    var ratingCount: Int = 0

    @SerializedName("city")
    val city: City?

    @SerializedName("chain")
    val chain: Chain?

    @SerializedName("address")
    val address: String?

    @SerializedName("post_code")
    val postCode: String?

    @SerializedName("minimum_order_amount")
    var minOrderAmount: Double = 0.toDouble()

    @SerializedName("minimum_delivery_fee")
    var minDeliveryFee: Double = 0.toDouble()

    @SerializedName("minimum_delivery_time")
    val minDeliveryTime: Int

    @SerializedName("minimum_pickup_time")
    val minPickupTime: Int

    @SerializedName("is_voucher_enabled")
    val isVoucherEnabled: Boolean

    @SerializedName("is_checkout_comment_enabled")
    val isCommentEnabled: Boolean

    @SerializedName("is_test")
    val isTest: Boolean

    @SerializedName("cuisines")
    var cuisines: ArrayList<Cuisine>? = null

    @SerializedName("payment_types")
    val paymentTypes: ArrayList<PaymentType>?

    @SerializedName("custom_location_url")
    val webUrl: String?

    @SerializedName("redirection_url")
    val redirectionUrl: String?

    @SerializedName("food_characteristics")
    var foodCharacteristics: ArrayList<FoodCharacteristic>? = null
    /**
     * Has no SerializedName, so Gson can only match it by its field name. It travels through the
     * Parcel as a Serializable.
     */
    var webParams: HashMap<String, String>? = HashMap()
    @SerializedName("is_new")
    val isNew: Boolean
    @SerializedName("is_promoted")
    val isVendorPromoted: Boolean
    @SerializedName("maximum_express_order_amount")
    val maxDeliveryExpressDelivery: Double
    @SerializedName("delivery_fee_type")
    val deliveryFeeType: String?
    @SerializedName("budget")
    var budgetType: Int = 0
    @SerializedName("web_path")
    var webPath: String? = null
    /**
     * Cache for getCuisinesAsString, which refills it only while it is null or empty.
     */
    private var mCuisinesList: String? = ""
    @SerializedName("minimum_delivery_time_range")
    var rangeDT: String? = null
    @SerializedName("minimum_delivery_time_desc")
    var deliveryTimeDesc: String? = null
    var isImageAvailable: Boolean = false
    @SerializedName("is_open")
    open var isOpen: Boolean = false
    @SerializedName("is_express_delivery_available")
    var isExpressDeliveryAvailable: Boolean = false
        private set
    @SerializedName("has_discount")
    var isHasDiscount: Boolean = false
        private set
    @SerializedName("is_delivery_enabled")
    var isDeliveryEnabled: Boolean = false
        private set
    @SerializedName("is_pickup_enabled")
    var isPickupEnabled: Boolean = false
        private set
    @SerializedName("has_online_payment")
    private var mHasOnlinePayments: Boolean = false
    @SerializedName("is_preorder_enabled")
    private var mIsPreorderEnabled: Boolean = false
    @SerializedName("is_preorder_available")
    private var mIsPreorderRangeAvailable: Boolean = false
    @SerializedName("has_stock_management")
    var mHasStockManagement: Boolean = false
    @SerializedName("is_order_again_enabled")
    var mIsOrderAgainEnabled: Boolean = false
    @SerializedName("next_opening_time")
    var nextOpeningTime: String? = null
    /**
     * Null means the formatted fee has not been computed yet; getDeliveryFeeFormatted fills it.
     * The Parcel also carries it, so a restored copy keeps the old string.
     */
    var mDeliveryFeeFormatted: String? = null
    var mMinOrderFormatted: String? = null
    @SerializedName("menu_type")
    var menuType: Int = MENU_TYPE_REGULAR
    @SerializedName("opening_times")
    private var mSchedule: String? = null
    @SerializedName("timezone")
    var timeZone: String? = null
        private set
    @SerializedName("opening_hours")
    var openingHours: List<VendorOpening>? = null
        private set
    @SerializedName("close_reasons")
    private var mCloseReasons: List<String>? = null
    @SerializedName("pickup_hours")
    var pickupHours: List<VendorOpening>? = null
        private set
    @SerializedName("menus")
    var menus: ArrayList<Menu>? = ArrayList()
    @SerializedName("schedules")
    var schedules: ArrayList<Schedule>? = ArrayList()
    @SerializedName("special_days")
    val specialDays = ArrayList<SpecialDay>()
    @SerializedName("discounts")
    var discountsList: ArrayList<Discount> = ArrayList()
    /**
     * Both maps go from a date string to that day's list of hour strings. An empty map means not
     * built yet, and the schedule methods rebuild a map only while it is empty.
     */
    var mPreorderDeliveryDatesMap: HashMap<String, ArrayList<String>> = HashMap()
    var mPreorderPickupDatesMap: HashMap<String, ArrayList<String>> = HashMap()

    /**
     * Recomputed on every access. It drops null menus and menus whose isAvailableNow is false, and
     * a null menus list gives an empty list.
     */
    private val availableMenus: List<Menu>
        get() = menus?.filter { it?.let(Menu::isAvailableNow) ?: false } ?: ArrayList()

    // Lower values sort first: promoted, open, preorderable, closed
    val sortingState: Int
        get() = if (isVendorPromoted) {
            0
        } else when {
            isOpen -> 1
            isPreorderAvailable() -> 2
            else -> 3
        }

    /**
     * Free delivery maps to -1.0, so in an ascending sort it comes before any real fee of zero or
     * more. For example, a vendor with a free-delivery discount sorts ahead of one whose
     * minDeliveryFee is 0.0.
     */
    val sortedDeliveryFee: Double
        get() = if (hasFreeDelivery()) -1.0 else minDeliveryFee

    /**
     * JvmOverloads also creates a no-argument constructor, which Gson can use, so a key missing
     * from the JSON keeps the default set here. Defaults include open, delivery and pickup
     * enabled, image available, and menus null.
     */
    @JvmOverloads constructor(id: Int = 0) : super(id) {
        description = null
        rating = 0.0
        ratingCount = 0
        city = null
        chain = null
        address = null
        postCode = null
        minOrderAmount = 0.0
        minDeliveryFee = 0.0
        minDeliveryTime = 0
        minPickupTime = 0
        isVoucherEnabled = false
        isCommentEnabled = false
        isTest = false
        cuisines = ArrayList()
        paymentTypes = null
        menus = null
        webUrl = null
        redirectionUrl = null
        foodCharacteristics = null
        isNew = false
        isVendorPromoted = false
        maxDeliveryExpressDelivery = 0.0
        deliveryFeeType = null
        budgetType = 0
        webPath = ""
        mCuisinesList = ""
        rangeDT = ""
        deliveryTimeDesc = ""
        isImageAvailable = true
        isOpen = true
        isExpressDeliveryAvailable = false
        isHasDiscount = false
        isDeliveryEnabled = true
        isPickupEnabled = true
        mHasOnlinePayments = false
        mIsPreorderEnabled = false
        mIsPreorderRangeAvailable = false
        schedules = ArrayList()
        discountsList = ArrayList()
        mHasStockManagement = false
        mIsOrderAgainEnabled = false
        nextOpeningTime = null
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one side needs
     * a read or write at the same position on the other, or every later value shifts.
     */
    constructor(`in`: Parcel) : super(`in`) {
        description = `in`.readString()
        rating = `in`.readDouble()
        ratingCount = `in`.readInt()
        city = `in`.readParcelable(City::class.java.classLoader)
        chain = `in`.readParcelable(Chain::class.java.classLoader)
        address = `in`.readString()
        postCode = `in`.readString()
        minOrderAmount = `in`.readDouble()
        minDeliveryFee = `in`.readDouble()
        minDeliveryTime = `in`.readInt()
        minPickupTime = `in`.readInt()
        isVoucherEnabled = `in`.readByte().toInt() != 0
        isCommentEnabled = `in`.readByte().toInt() != 0
        isTest = `in`.readByte().toInt() != 0
        cuisines = `in`.createTypedArrayList(Cuisine.CREATOR)
        paymentTypes = `in`.createTypedArrayList(PaymentType.CREATOR)
        menus = `in`.createTypedArrayList(Menu.CREATOR)
        webUrl = `in`.readString()
        redirectionUrl = `in`.readString()
        foodCharacteristics = `in`.createTypedArrayList(FoodCharacteristic.CREATOR)
        isNew = `in`.readByte().toInt() != 0
        isVendorPromoted = `in`.readByte().toInt() != 0
        maxDeliveryExpressDelivery = `in`.readDouble()
        // Unchecked cast of the Serializable map written by writeToParcel.
        webParams = `in`.readSerializable() as HashMap<String, String>?
        mDeliveryFeeFormatted = `in`.readString()
        mMinOrderFormatted = `in`.readString()
        deliveryFeeType = `in`.readString()
        budgetType = `in`.readInt()
        webPath = `in`.readString()
        mCuisinesList = `in`.readString()
        rangeDT = `in`.readString()
        deliveryTimeDesc = `in`.readString()
        isImageAvailable = `in`.readByte().toInt() != 0
        menuType = `in`.readInt()
        isOpen = `in`.readByte().toInt() != 0
        isExpressDeliveryAvailable = `in`.readByte().toInt() != 0
        isHasDiscount = `in`.readByte().toInt() != 0
        isDeliveryEnabled = `in`.readByte().toInt() != 0
        isPickupEnabled = `in`.readByte().toInt() != 0
        mHasOnlinePayments = `in`.readByte().toInt() != 0
        mSchedule = `in`.readString()
        timeZone = `in`.readString()
        openingHours = `in`.createTypedArrayList(VendorOpening.CREATOR)
        mCloseReasons = `in`.createStringArrayList()
        mIsPreorderEnabled = `in`.readByte().toInt() != 0
        mIsPreorderRangeAvailable = `in`.readByte().toInt() != 0
        schedules = `in`.createTypedArrayList(Schedule.CREATOR)
        // A null list written to the Parcel comes back as null, so an empty list stands in to keep
        // this property non-null.
        discountsList = `in`.createTypedArrayList(Discount.CREATOR) ?: ArrayList()

        mHasStockManagement = `in`.readByte().toInt() != 0
        mIsOrderAgainEnabled = `in`.readByte().toInt() != 0
        nextOpeningTime = `in`.readString()
    }

    /**
     * The map is built only while it is empty, so later calls return the first result even when
     * they pass a different buffer. The builder receives DELIVERING, not DELIVERY. The cast needs
     * schedules to be non-null.
     */
    fun deliveryPreorderSchedules(buffer: Long? = null): HashMap<String, ArrayList<String>> {
        if (mPreorderDeliveryDatesMap.isEmpty()) {
            mPreorderDeliveryDatesMap = PreorderScheduleBuilder.buildDates(DELIVERING, minDeliveryTime, schedules as ArrayList<Schedule>, buffer)
        }
        return mPreorderDeliveryDatesMap
    }

    /**
     * Same caching as the delivery variant, but it builds with PICKUP and minPickupTime.
     */
    fun pickupPreorderSchedules(buffer: Long? = null): HashMap<String, ArrayList<String>> {
        if (mPreorderPickupDatesMap.isEmpty()) {
            mPreorderPickupDatesMap = PreorderScheduleBuilder.buildDates(PICKUP, minPickupTime, schedules as ArrayList<Schedule>, buffer)
        }
        return mPreorderPickupDatesMap
    }

    /**
     * Two vendors are equal when they have the same id and the exact same runtime class. A
     * subclass instance is never equal to a plain Vendor with the same id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        return (other as Vendor).id == id
    }

    // Builds the cuisine names joined by a separator once and caches the result
    fun getCuisinesAsString(): String? {
        if (mCuisinesList.isNullOrEmpty() && !cuisines.isNullOrEmpty()) {
            val size = cuisines?.size ?: 0
            cuisines?.let { cuisines ->
                Collections.swap(cuisines, 0, size - 1)
                for (i in 0..size - 1) {
                    mCuisinesList += "${cuisines[i]?.name}"
                    if (i < cuisines.size - 1) {
                        mCuisinesList += " ∙ "
                    }
                }
            }
        }
        return mCuisinesList
    }

    /**
     * Returns a new list of the map's keys, in HashMap iteration order. It uses DELIVERY or
     * PICKUP, and any other type, or a map not yet built, gives an empty list.
     */
    fun getDatesList(type: String?): ArrayList<String> {
        var datesList = ArrayList<String>()
        when (type) {
            PICKUP -> if (mPreorderPickupDatesMap.isNotEmpty()) {
                datesList = ArrayList(mPreorderPickupDatesMap.keys)
            }
            DELIVERY -> if (mPreorderDeliveryDatesMap.isNotEmpty()) {
                datesList = ArrayList(mPreorderDeliveryDatesMap.keys)
            }
        }

        return datesList
    }

    /**
     * Formats once from minDeliveryFee. Changing minDeliveryFee afterwards does not update the
     * cached string.
     */
    fun getDeliveryFeeFormatted(): String? {
        if (mDeliveryFeeFormatted == null) {
            mDeliveryFeeFormatted = AppUtils.formatCurrency(minDeliveryFee)
        }

        return mDeliveryFeeFormatted
    }

    /**
     * Returns the list stored in the map, not a copy, so a caller that edits it changes the cache.
     * An unknown date, an unbuilt map or an unmatched type gives a new empty list.
     */
    fun getHoursList(type: String?, date: String): ArrayList<String> {
        var hoursList: ArrayList<String> = ArrayList()
        when (type) {
            PICKUP -> {
                if (mPreorderPickupDatesMap.isEmpty()) {
                    return hoursList
                }
                hoursList = mPreorderPickupDatesMap[date] ?: return hoursList
            }
            DELIVERY -> {
                if (mPreorderDeliveryDatesMap.isEmpty()) {
                    return hoursList
                }
                hoursList = mPreorderDeliveryDatesMap[date] ?: return hoursList
            }
        }
        return hoursList
    }

    /**
     * The position indexes the filtered availableMenus, not menus, so the same position can point
     * to a different menu as availability changes. An out-of-range position gives null.
     */
    fun getMenu(position: Int): Menu? {
        return availableMenus.getOrNull(position)
    }

    /**
     * Cached the same way as the delivery fee, so later changes to minOrderAmount are not
     * reflected.
     */
    fun getMinOrderFormatted(): String? {
        if (mMinOrderFormatted == null) {
            mMinOrderFormatted = AppUtils.formatCurrency(minOrderAmount)
        }
        return mMinOrderFormatted
    }

    /**
     * True as soon as any discount reports free delivery. Null entries are skipped by the safe
     * call.
     */
    fun hasFreeDelivery(): Boolean {
        for (discount in discountsList) {
            if (discount?.isFreeDelivery() == true) {
                return true
            }
        }

        return false
    }

    /**
     * Compares each name with HALAL_TAG, ignoring case. A null list or null entries give false.
     */
    fun hasHalal(): Boolean {
        foodCharacteristics?.let { characteristics ->
            for (characteristic in characteristics) {
                if (characteristic != null && HALAL_TAG.equals(characteristic.name, true)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Uses a non-null name from the base class as the signal that full vendor details are present.
     */
    fun hasLoadedInfo(): Boolean {
        return name != null
    }

    fun hasOnlinePayment(): Boolean {
        return mHasOnlinePayments
    }

    fun hasStockManagement(): Boolean {
        return mHasStockManagement
    }

    fun isOrderAgainEnabled(): Boolean {
        return mIsOrderAgainEnabled
    }

    /**
     * Both the enabled flag and the range flag must be true. This is also the test sortingState
     * uses for state 2.
     */
    fun isPreorderAvailable(): Boolean {
        return mIsPreorderRangeAvailable && mIsPreorderEnabled
    }

    /**
     * True when exactly one of delivery and pickup is enabled. Both enabled, or both disabled,
     * gives false.
     */
    fun onlyOneDeliveryMethod(): Boolean {
        return (isDeliveryEnabled && !isPickupEnabled) || (isPickupEnabled && !isDeliveryEnabled)
    }

    /**
     * The write order must mirror the Parcel constructor field by field, after the base class
     * writes its own part.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(description)
        dest.writeDouble(rating)
        dest.writeInt(ratingCount)
        dest.writeParcelable(city, 0)
        dest.writeParcelable(chain, 0)
        dest.writeString(address)
        dest.writeString(postCode)
        dest.writeDouble(minOrderAmount)
        dest.writeDouble(minDeliveryFee)
        dest.writeInt(minDeliveryTime)
        dest.writeInt(minPickupTime)
        dest.writeByte((if (isVoucherEnabled) 1 else 0).toByte())
        dest.writeByte((if (isCommentEnabled) 1 else 0).toByte())
        dest.writeByte((if (isTest) 1 else 0).toByte())
        dest.writeTypedList(cuisines)
        dest.writeTypedList(paymentTypes)
        dest.writeTypedList(menus)
        dest.writeString(webUrl)
        dest.writeString(redirectionUrl)
        dest.writeTypedList(foodCharacteristics)
        dest.writeByte((if (isNew) 1 else 0).toByte())
        dest.writeByte((if (isVendorPromoted) 1 else 0).toByte())
        dest.writeDouble(maxDeliveryExpressDelivery)
        // Written as Serializable, to be cast back to HashMap<String, String> when read.
        dest.writeSerializable(webParams)
        dest.writeString(mDeliveryFeeFormatted)
        dest.writeString(mMinOrderFormatted)
        dest.writeString(deliveryFeeType)
        dest.writeInt(budgetType)
        dest.writeString(webPath)
        dest.writeString(mCuisinesList)
        dest.writeString(rangeDT)
        dest.writeString(deliveryTimeDesc)
        dest.writeByte((if (isImageAvailable) 1 else 0).toByte())
        dest.writeInt(menuType)
        dest.writeByte((if (isOpen) 1 else 0).toByte())
        dest.writeByte((if (isExpressDeliveryAvailable) 1 else 0).toByte())
        dest.writeByte((if (isHasDiscount) 1 else 0).toByte())
        dest.writeByte((if (isDeliveryEnabled) 1 else 0).toByte())
        dest.writeByte((if (isPickupEnabled) 1 else 0).toByte())
        dest.writeByte((if (mHasOnlinePayments) 1 else 0).toByte())
        dest.writeString(mSchedule)
        dest.writeString(timeZone)
        dest.writeTypedList(openingHours)
        dest.writeStringList(mCloseReasons)
        dest.writeByte((if (mIsPreorderEnabled) 1 else 0).toByte())
        dest.writeByte((if (mIsPreorderRangeAvailable) 1 else 0).toByte())
        dest.writeTypedList(schedules)
        // discountsList is never null here, so the reader always gets a list back.
        dest.writeTypedList(discountsList)
        dest.writeByte((if (mHasStockManagement) 1 else 0).toByte())
        dest.writeByte((if (mIsOrderAgainEnabled) 1 else 0).toByte())
        dest.writeString(nextOpeningTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Prints only the id, for example "42".
     */
    override fun toString(): String {
        return "" + id
    }

    /**
     * Copies the base fields from the given history and applies the same defaults as the id
     * constructor, except that isImageAvailable starts false.
     */
    constructor(v: VendorOrderHistory) : super(
        v.id, v.code, v.name, v.logo, v.isVatDisabled, v.isVatVisible, v.isServiceTaxEnabled,
        v.isServiceTaxVisible, v.isServiceFeeEnabled, v.vatPercent, v.serviceFeePercent,
        v.serviceTaxPercent, v.cmsContent
    ) {
        description = null
        rating = 0.0
        ratingCount = 0
        city = null
        chain = null
        address = null
        postCode = null
        minOrderAmount = 0.0
        minDeliveryFee = 0.0
        minDeliveryTime = 0
        minPickupTime = 0
        isVoucherEnabled = false
        isCommentEnabled = false
        isTest = false
        cuisines = ArrayList()
        paymentTypes = null
        menus = null
        webUrl = null
        redirectionUrl = null
        foodCharacteristics = null
        isNew = false
        isVendorPromoted = false
        maxDeliveryExpressDelivery = 0.0
        deliveryFeeType = null
        budgetType = 0
        webPath = ""
        mCuisinesList = ""
        rangeDT = ""
        deliveryTimeDesc = ""
        isImageAvailable = false
        isOpen = true
        isExpressDeliveryAvailable = false
        isHasDiscount = false
        isDeliveryEnabled = true
        isPickupEnabled = true
        mHasOnlinePayments = false
        mIsPreorderEnabled = false
        mIsPreorderRangeAvailable = false
        schedules = ArrayList()
        discountsList = ArrayList()
        mHasStockManagement = false
        mIsOrderAgainEnabled = false
        nextOpeningTime = null
    }

    enum class VendorListType {
        GROUPED, FAVORITES, PROMOTED, RECOMMENDED, DYNAMIC, RECOMMENDED_PRODUCTS, NEW
    }

    companion object {

        /**
         * Android needs this static CREATOR to rebuild vendors from a Parcel. JvmField exposes it
         * as a plain static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Vendor> = object : Parcelable.Creator<Vendor> {
            override fun createFromParcel(source: Parcel): Vendor {
                return Vendor(source)
            }

            override fun newArray(size: Int): Array<Vendor?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * DELIVERY and PICKUP select a map in getDatesList and getHoursList. DELIVERING is the
         * type passed to the builder for delivery dates.
         */
        const val DELIVERY = "delivery"
        const val PICKUP = "pickup"
        const val DELIVERING = "delivering"
        /**
         * Compared with food characteristic names ignoring case, in hasHalal.
         */
        const val HALAL_TAG = "Halal"
        const val DELIVERY_TYPE = "amount"
        const val MENU_TYPE_REGULAR = 0
        const val MENU_TYPE_REGULAR_WITH_SEARCH = 1
        const val MENU_TYPE_MULTICATEGORY = 2
        const val MENU_TYPE_DARKSTORES = 3
    }
}
