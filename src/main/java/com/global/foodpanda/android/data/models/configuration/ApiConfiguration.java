/*
 * Holds the per-country settings the server returns as JSON, which Gson maps field by field
 * through the @SerializedName keys, and carries them between Android components as a Parcelable.
 * Most accessors return a field unchanged. A few derive their answer: the location mode from the
 * two location type strings, the country code from the default language code on first request,
 * chat and services availability from combined conditions, and millisecond delays from second
 * counts. writeToParcel and the Parcel constructor move every field in one fixed sequence, so a
 * new field must be written and read at the same position in both.
 */
package com.global.foodpanda.android.data.models.configuration;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.data.models.Language;
import com.global.foodpanda.android.data.models.ReloadConfiguration;
import com.global.foodpanda.android.mvvm.data.models.FoodCharacteristic;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson builds instances through the public no-argument constructor, so the field initializers
 * below supply the values for keys missing from the JSON. The Parcel constructor instead assigns
 * every field from the parcel.
 */
public class ApiConfiguration implements Parcelable {

    /**
     * No method in this class reads this constant or the two that follow; getMinimumOrderValue
     * returns the raw server string without comparing it to any of them.
     */
    public static final String MINIMUM_ORDER_NO_CONFIRMATION = "no_confirmation";

    public static final String MINIMUM_ORDER_ALWAYS_ASK = "always_ask";

    public static final String MINIMUM_ORDER_DENY_BELOW_MIN = "deny_bellow_minimum";

    /**
     * Not read inside this class; getCurrencySymbolPosition returns the raw string and nothing
     * here compares it with this value.
     */
    public static final String CURRENCY_POSITION_RIGHT = "right";

    /**
     * Not read inside this class; getRewardType returns the raw string without comparing it to
     * this constant or the next one.
     */
    public static final String REWARD_TYPE_WALLET = "jumiapay";

    public static final String REWARD_TYPE_VOUCHER = "voucher";

    /**
     * Compared with STRING_LOCATION_POLYGONS by isLocationPolygons. A null or absent value never
     * matches, so the polygon mode is off.
     */
    @SerializedName("location_group_type")
    private String mLocationGroupType;

    /**
     * Consulted by isLocationPostcode only when the group type is not the polygon value; otherwise
     * it has no effect on the location mode.
     */
    @SerializedName("location_type")
    private String mLocationType;

    @SerializedName("location_has_city")
    private boolean mHasCity;

    @SerializedName("location_has_area")
    private boolean mHasArea;

    /**
     * Filled from the location_has_subarea key. Besides isHasDistrict, it also makes isHasArea
     * return true when the plain area flag is false.
     */
    @SerializedName("location_has_subarea")
    private boolean mHasDistrict;

    @SerializedName("location_has_address")
    private boolean mHasAddress;

    @SerializedName("currency_symbol")
    private String mCurrencySymbol;

    @SerializedName("thousands_separator")
    private char mThousandsSeparator;

    /**
     * Parceled the same way as the thousands separator: widened to int on write and cast back to
     * char on read.
     */
    @SerializedName("decimal_separator")
    private char mDecimalSeparator;

    @SerializedName("number_of_decimal_digits")
    private int mDecimalDigits;

    @SerializedName("currency_symbol_position")
    private String mCurrencySymbolPosition;

    @SerializedName("global_prime_url")
    private String mGlobalPrimeUrl;

    @SerializedName("ads_enabled")
    private boolean mAdsEnabled;

    @SerializedName("ads_network_code")
    private String mAdsNetworkCode;

    /**
     * Kept as the raw server string; nothing in this class parses it as a number or checks it
     * against the MINIMUM_ORDER constants.
     */
    @SerializedName("minimum_order_value")
    private String mMinimumOrderValue;

    @SerializedName("has_customer_sms_confirmation")
    private boolean mCustomerMobileConfirmation;

    @SerializedName("is_promoted_vendors_enabled")
    private boolean mIsPromotedVendorsEnabled;

    @SerializedName("add_gam_country_code")
    private boolean mIsGAMCountryCode;

    @SerializedName("is_terms_checkbox_visible")
    private boolean mShowTermsCheckbox;

    @SerializedName("is_subareas_dropdown_visible")
    private boolean mShowSubAreasDropdown;

    /**
     * Null when the key is absent. writeTypedList and createTypedArrayList carry that null across
     * a parcel instead of turning it into an empty list.
     */
    @SerializedName("languages")
    private ArrayList<Language> mLanguages;

    @SerializedName("is_terms_checkbox_checked_by_default")
    private boolean mAreTermsCheckedDefault;

    /**
     * Has a setter, so it can change after parsing; flipping it also changes the result of
     * isChatAvailable.
     */
    @SerializedName("is_opened")
    private boolean mIsOpened;

    @SerializedName("opens_at")
    private String mWillOpenAt;

    /**
     * This and the two form configurations below are parceled with writeParcelable, which records
     * the class name so readParcelable can rebuild them; a null entry comes back as null.
     */
    @SerializedName("customer_configuration")
    private FormConfiguration mCustomerConfiguration;

    @SerializedName("customer_address_configuration")
    private FormConfiguration mCustomerAddressConfiguration;

    @SerializedName("payment_form_configuration")
    private FormConfiguration mPaymentConfiguration;

    @SerializedName("currency_symbol_iso")
    private String mCurrencyIsoSymbol;

    @SerializedName("timezone")
    private String mTimeZone;

    @SerializedName("direct_pay_public_key")
    private String mPublicKey;

    /**
     * Parceled with Java serialization rather than as a Parcelable, so the nested Tracking type
     * must stay Serializable for the round trip to work.
     */
    @SerializedName("tracking")
    private Tracking mTracking;

    @SerializedName("country_code_mobile")
    private String mMobileCountryCode;

    @SerializedName("is_country_code_mobile_visible")
    private boolean mIsMobileCountryCodeEditable;

    @SerializedName("is_adyen3_d_s_enabled")
    private boolean mIsAdyen3dsEnabled;

    @SerializedName("is_adyen_recurring_enabled")
    private boolean mIsAdyenRecuringEnabled;

    /**
     * Starts as an empty list, so when the key is absent getAvailableFoodCharacteristics returns
     * an empty list rather than null.
     */
    @SerializedName("food_characteristic_available_filters")
    private ArrayList<FoodCharacteristic> mAvailableFoodCharacteristics = new ArrayList<>();

    /**
     * Also starts empty; it is parceled with writeStringList and rebuilt with
     * createStringArrayList.
     */
    @SerializedName("quick_filters")
    private ArrayList<String> mQuickFilters = new ArrayList<>();

    @SerializedName("facebook_app_id")
    private String mFacebookId;

    @SerializedName("reload_configuration")
    private ReloadConfiguration mReloadConfiguration;

    @SerializedName("is_voucher_list_enabled")
    private boolean mIsVouchersListEnabled;

    @SerializedName("rating_popup_position")
    private String mRatingLocation;

    /**
     * Department string checked by isChatAvailable; null or empty makes chat unavailable even when
     * the open flag is true.
     */
    @SerializedName("zendesk_chat")
    private String mZendeskDepartment;

    @SerializedName("is_guest_checkout_enabled")
    private boolean mIsGuestCheckoutEnabled;

    @SerializedName("coin_ratio")
    private double mCoinRatio;

    @SerializedName("sms_verification_attempts_allowed")
    private int mSmsVerificationAttemptsAllowed;

    @SerializedName("sms_verification_resend_allowed")
    private int mSmsVerificationResendAllowed;

    @SerializedName("is_recommended_products_enabled")
    private boolean mIsRecommendedProductsEnabed;

    @SerializedName("is_recommended_vendor_group_enabled")
    private boolean mIsVendorGroupRecommendationEnabed;

    @SerializedName("is_wallet_enabled")
    private boolean mIsFoodpandaWalletEnabled;

    @SerializedName("budget_symbol")
    private String mBudgetCurrencySymbol;

    /**
     * Compared case-insensitively with "express" by isGuaranteedDelivery; a null value gives
     * false.
     */
    @SerializedName("delivery_type")
    private String mDeliveryType;

    @SerializedName("native_online_payment_supported")
    private boolean mNativeOnlinePaymentSupported;

    @SerializedName("call_vendor_enabled")
    private boolean mCallVendorEnabled;

    /**
     * Stored in seconds with a default of 30 for an absent key; getSecondsToAllowSmsResend returns
     * it in milliseconds.
     */
    @SerializedName("seconds_to_allow_sms_resend")
    private int mSecondsToAllowSmsResend = 30;

    /**
     * Also stored in seconds with a default of 30; getSecondsToShowIvrPopup converts it to
     * milliseconds the same way.
     */
    @SerializedName("seconds_to_show_ivr_popup")
    private int mSecondsToShowIvrPopup = 30;

    @SerializedName("sales_force_chat_id")
    private String mSalesForceChat;

    @SerializedName("is_sales_force_chat_enabled")
    private boolean mSalesForceChatEnabled;

    /**
     * The empty-string default here and on the next two fields keeps their getters from returning
     * null when the keys are absent from the JSON.
     */
    @SerializedName("sales_force_org_id")
    private String mSalesForceOrgId = "";

    @SerializedName("sales_force_deployment_id")
    private String mSalesForceDeploymentId = "";

    @SerializedName("sales_force_live_agent_pod")
    private String mSalesForceLiveAgentPod = "";

    @SerializedName("is_customer_location_pin_enabled")
    private boolean mCustomerLocationEnabled;

    @SerializedName("is_age_gate_enabled")
    private boolean mAgeGate;

    /**
     * Exposed through isAutomatedDeliveryTimeEnabled, not a getter named after this field.
     */
    @SerializedName("is_estimated_delivery_time_enabled")
    private boolean mEstimatedDeliveryTimeEnabled;

    @SerializedName("is_vendor_group_delivery_time_enabled")
    private boolean mVendorGroupsEnabled;

    @SerializedName("is_new_vendors_group_enabled")
    private boolean mNewVendorsGroupEnabled;

    @SerializedName("is_vendor_group_favorites_enabled")
    private boolean mFavoriteGroupsEnabled;

    @SerializedName("vendor_group_delivery_time_threshold")
    private int mVendorGroupsThreshold;

    @SerializedName("dt_range_value")
    private int mRangedDeliveryTime;

    @SerializedName("is_order_remaining_time_enabled")
    private boolean mOrderRemainingTimeEnabled;

    @SerializedName("is_vendor_group_customisable_enabled")
    private boolean mCustomizableVendorGroupEnabled;

    /**
     * Raw server flag only; isServicesEnabled also requires a matching app brand before it reports
     * true.
     */
    @SerializedName("has_services")
    private boolean mHasServicesEnabled;

    @SerializedName("jumia_prime_enabled")
    private boolean mHasPrimeEnabled;

    @SerializedName("raf_enabled")
    private boolean mRafEnabled;

    @SerializedName("raf_minimum_order_value")
    private double mRafMinOrderVal;

    @SerializedName("raf_voucher_value")
    private double mRafVoucherValue;

    @SerializedName("raf_pay_wallet")
    private double mRafWalletVal;

    @SerializedName("reward_type")
    private String mRewardType;

    @SerializedName("raf_voucher_value_referrer")
    private double mRafReffererVoucherValue;

    @SerializedName("raf_minimum_order_value_referrer")
    private double mRafReferrerMinOrderVal;

    @SerializedName("jumia_prime_type")
    private int mPrimeType;

    @SerializedName("preorder_range")
    private int mPreorderRange;

    @SerializedName("has_one_click_payment")
    private boolean isOneClickPaymentActive;

    @Nullable
    private String mCountryCode;

    /**
     * Source that getCountryCode uses to derive the country code while no country code has been
     * set.
     */
    @SerializedName("default_language_code")
    private String mDefaultLanguageCode;

    @SerializedName("default_language_id")
    private int mDefaultLanguageId;

    @SerializedName("sales_force_customer_chat_case_id")
    private String mRecordTypeId;

    @SerializedName("is_jumia_pay_as_default_payment_on_apps")
    private boolean isJPayAsDefaultPayment;

    @SerializedName("is_my_jumia_enabled")
    private boolean isMyJumiaEnabled = false;

    @SerializedName("my_jumia_authorize_url")
    private String tokenExchangeUrl;

    @SerializedName("my_jumia_user_info_url")
    private String userInfoUrl;

    @SerializedName("tmx_org_id")
    private String orgId;

    @SerializedName("tmx_profile_domain")
    private String profileDomain;

    @SerializedName("show_prime_link")
    private boolean mShowPrimeLink;

    @SerializedName("show_pay_link")
    private boolean mShowPayLink;

    @SerializedName("enable_sprinklr_chat")
    private boolean mIsSprinklrChatEnabled;

    @SerializedName("sprinklr_app_id")
    private String mSprinklrAppId;

    @SerializedName("sprinklr_app_url")
    private String mSpriklrAppUrl;

    /**
     * Matched against the location group type by isLocationPolygons.
     */
    private static final String STRING_LOCATION_POLYGONS = "polygon";

    /**
     * Matched against the location type by isLocationPostcode.
     */
    private static final String STRING_LOCATION_POSTCODE = "postcode";

    /**
     * No method in this class compares against this value.
     */
    private static final String STRING_LOCATION_AREAS = "area";

    public boolean isLocationPolygons() {
        // Calling equals on the constant means a null group type returns false instead of
        // throwing.
        return STRING_LOCATION_POLYGONS.equals(getLocationGroupType());
    }

    public boolean isLocationPostcode() {
        // Polygon mode wins. A group type of "polygon" with location type "postcode" returns
        // false; only a non-polygon group with type "postcode" returns true.
        return !isLocationPolygons() && STRING_LOCATION_POSTCODE.equals(getLocationType());
    }

    @Nullable
    public String getCountryCode() {
        // Derives and caches the code only on the first call with no stored value. If the lookup
        // returns null the field stays null, so the next call tries again. A code from
        // setCountryCode or from a parcel is returned unchanged and never recomputed.
        if (mCountryCode == null && mDefaultLanguageCode != null) {
            mCountryCode = Language.getCountryCodeLanguage(mDefaultLanguageCode);
        }
        return mCountryCode;
    }

    public void setCountryCode(@Nullable String countryCode) {
        // Replaces any derived value; passing null lets the next getCountryCode call derive it
        // again from the default language code.
        this.mCountryCode = countryCode;
    }

    public boolean isJPayAsDefaultPayment() {
        return isJPayAsDefaultPayment;
    }

    /**
     * Holds the tracking block of the response, a single id read from the key "criterio_id". It is
     * Serializable because writeToParcel stores it with writeSerializable rather than as a
     * Parcelable.
     */
    public class Tracking implements Serializable {

        /**
         * A fixed id keeps Java serialization of a parceled Tracking compatible with this class
         * when members are added compatibly.
         */
        private static final long serialVersionUID = 3552671641565557703L;

        @SerializedName("criterio_id")
        private String mCriteoId;

        public String getCriteoId() {
            return mCriteoId;
        }

        public void setCriteoId(@Nullable String criteoId) {
            this.mCriteoId = criteoId;
        }
    }

    /**
     * Gson calls this constructor, so the field initializers run and their defaults hold for any
     * key the JSON leaves out.
     */
    public ApiConfiguration() {
    }

    //region Parcelable
    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * Booleans go out as one byte each (1 or 0) and chars as ints. A Parcel carries no field
     * names, so each read in the Parcel constructor must take exactly the type written here. Any
     * mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The country code goes first as it currently stands; one that getCountryCode derived
        // before parceling is kept, not derived again after reading.
        dest.writeString(this.mCountryCode);
        dest.writeString(this.mDefaultLanguageCode);
        dest.writeInt(this.mDefaultLanguageId);
        dest.writeString(this.mLocationGroupType);
        dest.writeString(this.mLocationType);
        dest.writeByte((byte) (this.mHasCity ? 1 : 0));
        dest.writeByte((byte) (this.mHasArea ? 1 : 0));
        dest.writeByte((byte) (this.mHasDistrict ? 1 : 0));
        dest.writeByte((byte) (this.mHasAddress ? 1 : 0));
        dest.writeString(this.mCurrencySymbol);
        // The char is widened to int, and the reader casts it back with (char); the round trip is
        // exact because the int always came from a char.
        dest.writeInt(this.mThousandsSeparator);
        dest.writeInt(this.mDecimalSeparator);
        dest.writeInt(this.mDecimalDigits);
        dest.writeString(this.mCurrencySymbolPosition);
        dest.writeString(this.mGlobalPrimeUrl);
        dest.writeByte((byte) (this.mAdsEnabled ? 1 : 0));
        dest.writeString(this.mAdsNetworkCode);
        dest.writeString(this.mMinimumOrderValue);
        dest.writeByte((byte) (this.mCustomerMobileConfirmation ? 1 : 0));
        dest.writeByte((byte) (this.mIsPromotedVendorsEnabled ? 1 : 0));
        dest.writeByte((byte) (this.mIsGAMCountryCode ? 1 : 0));
        dest.writeByte((byte) (this.mShowTermsCheckbox ? 1 : 0));
        dest.writeByte((byte) (this.mShowSubAreasDropdown ? 1 : 0));
        // Writes the list size and then each Language; a null list is written as a marker that the
        // reader turns back into null.
        dest.writeTypedList(this.mLanguages);
        dest.writeByte((byte) (this.mAreTermsCheckedDefault ? 1 : 0));
        dest.writeByte((byte) (this.mIsOpened ? 1 : 0));
        dest.writeString(this.mWillOpenAt);
        dest.writeParcelable(this.mCustomerConfiguration, flags);
        dest.writeParcelable(this.mCustomerAddressConfiguration, flags);
        dest.writeParcelable(this.mPaymentConfiguration, flags);
        dest.writeString(this.mCurrencyIsoSymbol);
        dest.writeString(this.mTimeZone);
        dest.writeString(this.mPublicKey);
        // Uses Java serialization of Tracking; its serialVersionUID must match when it is read
        // back.
        dest.writeSerializable(this.mTracking);
        dest.writeString(this.mMobileCountryCode);
        dest.writeByte((byte) (this.mIsMobileCountryCodeEditable ? 1 : 0));
        dest.writeByte((byte) (this.mIsAdyen3dsEnabled ? 1 : 0));
        dest.writeByte((byte) (this.mIsAdyenRecuringEnabled ? 1 : 0));
        // Read back with FoodCharacteristic.CREATOR, so the element type must stay Parcelable.
        dest.writeTypedList(this.mAvailableFoodCharacteristics);
        dest.writeStringList(this.mQuickFilters);
        dest.writeString(this.mFacebookId);
        dest.writeParcelable(this.mReloadConfiguration, flags);
        dest.writeByte((byte) (this.mIsVouchersListEnabled ? 1 : 0));
        dest.writeString(this.mRatingLocation);
        dest.writeString(this.mZendeskDepartment);
        dest.writeByte((byte) (this.mIsGuestCheckoutEnabled ? 1 : 0));
        dest.writeDouble(this.mCoinRatio);
        dest.writeInt(this.mSmsVerificationAttemptsAllowed);
        dest.writeInt(this.mSmsVerificationResendAllowed);
        dest.writeByte((byte) (this.mIsFoodpandaWalletEnabled ? 1 : 0));
        dest.writeString(this.mBudgetCurrencySymbol);
        dest.writeString(this.mDeliveryType);
        dest.writeByte((byte) (this.mNativeOnlinePaymentSupported ? 1 : 0));
        dest.writeByte((byte) (this.mCallVendorEnabled ? 1 : 0));
        dest.writeInt(this.mSecondsToAllowSmsResend);
        dest.writeInt(this.mSecondsToShowIvrPopup);
        dest.writeString(this.mSalesForceChat);
        dest.writeString(this.mSalesForceOrgId);
        dest.writeString(this.mSalesForceDeploymentId);
        dest.writeString(this.mSalesForceLiveAgentPod);
        dest.writeByte((byte) (this.mSalesForceChatEnabled ? 1 : 0));
        dest.writeByte((byte) (this.mCustomerLocationEnabled ? 1 : 0));
        dest.writeByte((byte) (this.mAgeGate ? 1 : 0));
        dest.writeByte((byte) (this.mEstimatedDeliveryTimeEnabled ? 1 : 0));
        dest.writeByte((byte) (this.mVendorGroupsEnabled ? 1 : 0));
        dest.writeByte((byte) (this.mNewVendorsGroupEnabled ? 1 : 0));
        dest.writeByte((byte) (this.mFavoriteGroupsEnabled ? 1 : 0));
        dest.writeInt(this.mVendorGroupsThreshold);
        dest.writeInt(this.mRangedDeliveryTime);
        dest.writeByte((byte) (this.mOrderRemainingTimeEnabled ? 1 : 0));
        dest.writeByte((byte) (this.mCustomizableVendorGroupEnabled ? 1 : 0));
        dest.writeByte((byte) (this.mHasServicesEnabled ? 1 : 0));
        dest.writeByte((byte) (this.mHasPrimeEnabled ? 1 : 0));
        dest.writeByte((byte) (this.mRafEnabled ? 1 : 0));
        dest.writeDouble(mRafMinOrderVal);
        dest.writeDouble(this.mRafVoucherValue);
        dest.writeDouble(this.mRafWalletVal);
        dest.writeString(this.mRewardType);
        dest.writeDouble(this.mRafReffererVoucherValue);
        dest.writeDouble(this.mRafReferrerMinOrderVal);
        dest.writeInt(this.mPrimeType);
        dest.writeInt(this.mPreorderRange);
        dest.writeByte((byte) (this.isOneClickPaymentActive ? 1 : 0));
        dest.writeString(mRecordTypeId);
        dest.writeByte((byte) (this.isJPayAsDefaultPayment ? 1 : 0));
        dest.writeByte((byte) (this.isMyJumiaEnabled ? 1 : 0));
        dest.writeString(this.tokenExchangeUrl);
        dest.writeString(this.userInfoUrl);
        dest.writeString(this.orgId);
        dest.writeString(this.profileDomain);
        dest.writeByte((byte) (this.mShowPrimeLink ? 1 : 0));
        dest.writeByte((byte) (this.mShowPayLink ? 1 : 0));
        dest.writeByte((byte) (this.mIsSprinklrChatEnabled ? 1 : 0));
        dest.writeString(this.mSprinklrAppId);
        dest.writeString(this.mSpriklrAppUrl);
        dest.writeByte((byte) (this.mIsRecommendedProductsEnabed ? 1 : 0));
        dest.writeByte((byte) (this.mIsVendorGroupRecommendationEnabed ? 1 : 0));
    }

    /**
     * Reads the values in exactly the order writeToParcel produced them. The field initializers
     * run first, but every field is assigned here, so defaults such as the 30-second delays come
     * from the parcel and not from the initializers.
     */
    public ApiConfiguration(@NonNull Parcel in) {
        this.mCountryCode = in.readString();
        this.mDefaultLanguageCode = in.readString();
        this.mDefaultLanguageId = in.readInt();
        this.mLocationGroupType = in.readString();
        this.mLocationType = in.readString();
        // Any nonzero byte counts as true, which matches the 1 or 0 written for each boolean.
        this.mHasCity = in.readByte() != 0;
        this.mHasArea = in.readByte() != 0;
        this.mHasDistrict = in.readByte() != 0;
        this.mHasAddress = in.readByte() != 0;
        this.mCurrencySymbol = in.readString();
        // Casts back the int written for the char separator; the decimal separator on the next
        // line is restored the same way.
        this.mThousandsSeparator = (char) in.readInt();
        this.mDecimalSeparator = (char) in.readInt();
        this.mDecimalDigits = in.readInt();
        this.mCurrencySymbolPosition = in.readString();
        this.mGlobalPrimeUrl = in.readString();
        this.mAdsEnabled = in.readByte() != 0;
        this.mAdsNetworkCode = in.readString();
        this.mMinimumOrderValue = in.readString();
        this.mCustomerMobileConfirmation = in.readByte() != 0;
        this.mIsPromotedVendorsEnabled = in.readByte() != 0;
        this.mIsGAMCountryCode = in.readByte() != 0;
        this.mShowTermsCheckbox = in.readByte() != 0;
        this.mShowSubAreasDropdown = in.readByte() != 0;
        // Rebuilds the Language items through their CREATOR; this gives null if a null list was
        // written.
        this.mLanguages = in.createTypedArrayList(Language.CREATOR);
        this.mAreTermsCheckedDefault = in.readByte() != 0;
        this.mIsOpened = in.readByte() != 0;
        this.mWillOpenAt = in.readString();
        // Each form configuration is read with FormConfiguration's class loader, so the class
        // named in the parcel can be resolved.
        this.mCustomerConfiguration = in.readParcelable(FormConfiguration.class.getClassLoader());
        this.mCustomerAddressConfiguration = in.readParcelable(FormConfiguration.class.getClassLoader());
        this.mPaymentConfiguration = in.readParcelable(FormConfiguration.class.getClassLoader());
        this.mCurrencyIsoSymbol = in.readString();
        this.mTimeZone = in.readString();
        this.mPublicKey = in.readString();
        // readSerializable returns Object, so the cast is unchecked at compile time; a null that
        // was written comes back as null.
        this.mTracking = (Tracking) in.readSerializable();
        this.mMobileCountryCode = in.readString();
        this.mIsMobileCountryCodeEditable = in.readByte() != 0;
        this.mIsAdyen3dsEnabled = in.readByte() != 0;
        this.mIsAdyenRecuringEnabled = in.readByte() != 0;
        this.mAvailableFoodCharacteristics = in.createTypedArrayList(FoodCharacteristic.CREATOR);
        this.mQuickFilters = in.createStringArrayList();
        this.mFacebookId = in.readString();
        this.mReloadConfiguration = in.readParcelable(ReloadConfiguration.class.getClassLoader());
        this.mIsVouchersListEnabled = in.readByte() != 0;
        this.mRatingLocation = in.readString();
        this.mZendeskDepartment = in.readString();
        this.mIsGuestCheckoutEnabled = in.readByte() != 0;
        this.mCoinRatio = in.readDouble();
        this.mSmsVerificationAttemptsAllowed = in.readInt();
        this.mSmsVerificationResendAllowed = in.readInt();
        this.mIsFoodpandaWalletEnabled = in.readByte() != 0;
        this.mBudgetCurrencySymbol = in.readString();
        this.mDeliveryType = in.readString();
        this.mNativeOnlinePaymentSupported = in.readByte() != 0;
        this.mCallVendorEnabled = in.readByte() != 0;
        this.mSecondsToAllowSmsResend = in.readInt();
        this.mSecondsToShowIvrPopup = in.readInt();
        this.mSalesForceChat = in.readString();
        this.mSalesForceOrgId = in.readString();
        this.mSalesForceDeploymentId = in.readString();
        this.mSalesForceLiveAgentPod = in.readString();
        this.mSalesForceChatEnabled = in.readByte() != 0;
        this.mCustomerLocationEnabled = in.readByte() != 0;
        this.mAgeGate = in.readByte() != 0;
        this.mEstimatedDeliveryTimeEnabled = in.readByte() != 0;
        this.mVendorGroupsEnabled = in.readByte() != 0;
        this.mNewVendorsGroupEnabled = in.readByte() != 0;
        this.mFavoriteGroupsEnabled = in.readByte() != 0;
        this.mVendorGroupsThreshold = in.readInt();
        this.mRangedDeliveryTime = in.readInt();
        this.mOrderRemainingTimeEnabled = in.readByte() != 0;
        this.mCustomizableVendorGroupEnabled = in.readByte() != 0;
        this.mHasServicesEnabled = in.readByte() != 0;
        this.mHasPrimeEnabled = in.readByte() != 0;
        this.mRafEnabled = in.readByte() != 0;
        this.mRafMinOrderVal = in.readDouble();
        this.mRafVoucherValue = in.readDouble();
        this.mRafWalletVal = in.readDouble();
        this.mRewardType = in.readString();
        this.mRafReffererVoucherValue = in.readDouble();
        this.mRafReferrerMinOrderVal = in.readDouble();
        this.mPrimeType = in.readInt();
        this.mPreorderRange = in.readInt();
        // Must stay in lockstep with the final writes in writeToParcel. The last read consumes
        // mIsVendorGroupRecommendationEnabed.
        this.isOneClickPaymentActive = in.readByte() != 0;
        this.mRecordTypeId = in.readString();
        this.isJPayAsDefaultPayment = in.readByte() != 0;
        this.isMyJumiaEnabled = in.readByte() != 0;
        this.tokenExchangeUrl = in.readString();
        this.userInfoUrl = in.readString();
        this.orgId = in.readString();
        this.profileDomain = in.readString();
        this.mShowPrimeLink = in.readByte() != 0;
        this.mShowPayLink = in.readByte() != 0;
        this.mIsSprinklrChatEnabled = in.readByte() != 0;
        this.mSprinklrAppId = in.readString();
        this.mSpriklrAppUrl = in.readString();
        this.mIsRecommendedProductsEnabed = in.readByte() != 0;
        this.mIsVendorGroupRecommendationEnabed = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; it passes the parcel straight to the
     * Parcel constructor.
     */
    public static final Creator<ApiConfiguration> CREATOR = new Creator<ApiConfiguration>() {
        @Override
        public ApiConfiguration createFromParcel(Parcel source) {
            return new ApiConfiguration(source);
        }

        @Override
        public ApiConfiguration[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new ApiConfiguration[size];
        }
    };
    //endregion

    public ArrayList<FoodCharacteristic> getAvailableFoodCharacteristics() {
        // Returns the stored list itself, not a copy, so a caller's changes show up here and are
        // included in later parceling.
        return mAvailableFoodCharacteristics;
    }

    public String getBudgetCurrencySymbol() {
        return mBudgetCurrencySymbol;
    }

    public void setBudgetCurrencySymbol(String mBudgetCurrencySymbol) {
        this.mBudgetCurrencySymbol = mBudgetCurrencySymbol;
    }

    public void setCurrencyIsoSymbol(@Nullable String mCurrencyIsoSymbol) {
        this.mCurrencyIsoSymbol = mCurrencyIsoSymbol;
    }

    public FormConfiguration getPaymentConfiguration() {
        return mPaymentConfiguration;
    }

    public FormConfiguration getCustomerConfiguration() {
        return mCustomerConfiguration;
    }

    public FormConfiguration getCustomerAddressConfiguration() {
        return mCustomerAddressConfiguration;
    }

    public String getDefaultLanguageCode() {
        return mDefaultLanguageCode;
    }

    public Integer getDefaultLanguageId() {
        // Boxes the primitive field, so the result is never null; an absent key yields 0.
        return mDefaultLanguageId;
    }

    public int getPreorderRange() {
        return mPreorderRange;
    }

    public boolean getOneClickPaymentActive() {
        return isOneClickPaymentActive;
    }

    public void setIsOpened(boolean isOpened) {
        // Changes the open state after parsing, which also changes what isChatAvailable returns.
        this.mIsOpened = isOpened;
    }

    public String getSpriklrAppId() {
        return mSprinklrAppId;
    }

    public String getSpriklrAppUrl() {
        return mSpriklrAppUrl;
    }

    public boolean isOpen() {
        return mIsOpened;
    }

    public String getWillOpenAt() {
        return mWillOpenAt;
    }

    public String getLocationGroupType() {
        return mLocationGroupType;
    }

    public String getLocationType() {
        return mLocationType;
    }

    public boolean isHasCity() {
        return mHasCity;
    }

    public boolean isHasArea() {
        // True if either area flag is set. With mHasArea false and mHasDistrict true it still
        // returns true, so this method alone cannot show which flag caused the result.
        return this.mHasArea || this.mHasDistrict;
    }

    public boolean isHasDistrict() {
        // Reports only the subarea flag, unlike isHasArea, which combines both flags.
        return this.mHasDistrict;
    }

    public boolean isHasAddress() {
        return mHasAddress;
    }

    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    public char getThousandsSeparator() {
        return mThousandsSeparator;
    }

    public char getDecimalSeparator() {
        return mDecimalSeparator;
    }

    public int getDecimalDigits() {
        return mDecimalDigits;
    }

    public String getCurrencySymbolPosition() {
        return mCurrencySymbolPosition;
    }

    public String getCurrencyIsoSymbol() {
        return mCurrencyIsoSymbol;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public String getGlobalPrimeUrl() {
        return this.mGlobalPrimeUrl;
    }

    public boolean ismAdsEnabled() {
        return this.mAdsEnabled;
    }

    public String getmAdsNetworkCode() {
        return this.mAdsNetworkCode;
    }

    public String getMinimumOrderValue() {
        return this.mMinimumOrderValue;
    }

    public boolean isCustomerMobileConfirmation() {
        return this.mCustomerMobileConfirmation;
    }

    public boolean isShowTermsCheckbox() {
        return mShowTermsCheckbox;
    }

    public boolean isAreTermsCheckedDefault() {
        return mAreTermsCheckedDefault;
    }

    public ArrayList<Language> getLanguages() {
        // Returns the stored list itself, which can be null when the key was absent.
        return this.mLanguages;
    }

    public boolean isPromotedVendorsEnabled() {
        return mIsPromotedVendorsEnabled;
    }

    public boolean isGAMCountryCode() {
        return mIsGAMCountryCode;
    }

    public String getPublicKey() {
        return mPublicKey;
    }

    public String getMobileCountryCode() {
        return mMobileCountryCode;
    }

    public boolean isMobileCountryCodeEditable() {
        return mIsMobileCountryCodeEditable;
    }

    public ArrayList<String> getQuickFilters() {
        // Returns the stored list, not a copy; it is empty rather than null when the key was
        // absent.
        return mQuickFilters;
    }

    public String getFacebookId() {
        return mFacebookId;
    }

    @Nullable
    public ReloadConfiguration getReloadConfiguration() {
        return mReloadConfiguration;
    }

    public boolean isVouchersListEnabled() {
        return mIsVouchersListEnabled;
    }

    public boolean isChatAvailable() {
        // Both conditions are needed. Open with a null or "" department gives false, and closed
        // with a department also gives false.
        return this.mIsOpened && !TextUtils.isEmpty(this.mZendeskDepartment);
    }

    public boolean isGuestCheckoutEnabled() {
        return mIsGuestCheckoutEnabled;
    }

    public int getSmsVerificationAttemptsAllowed() {
        return mSmsVerificationAttemptsAllowed;
    }

    public int getSmsVerificationResendAllowed() {
        return mSmsVerificationResendAllowed;
    }

    public boolean isFoodpandaWalletEnabled() {
        return mIsFoodpandaWalletEnabled;
    }

    public boolean isNativeOnlinePaymentSupported() {
        return mNativeOnlinePaymentSupported;
    }

    public int getSecondsToAllowSmsResend() {
        // Converts seconds to milliseconds, so the default 30 gives 30000. The product is an int,
        // so a stored value above 2147483 seconds overflows.
        return mSecondsToAllowSmsResend * 1000;
    }

    public String getSalesForceChat() {
        return mSalesForceChat;
    }

    /**
     * Shows if Salesforce chat should be enabled for a country
     *
     * @return true if enabled
     */
    public boolean isSalesForceChatEnabled() {
        return mSalesForceChatEnabled;
    }

    /**
     * The Salesforce organization id.
     *
     * @return the identifier of the organization
     */
    public String getSalesForceOrgId() {
        return mSalesForceOrgId;
    }

    /**
     * The deployment id of the live-agent chat in a given organization
     *
     * @return the id as a string
     */
    public String getSalesForceDeploymentId() {
        return mSalesForceDeploymentId;
    }

    /**
     * The Salesforce live agent pod.
     *
     * @return the identifier as a string
     */
    public String getmSalesForceLiveAgentPod(){
        return mSalesForceLiveAgentPod;
    }

    public boolean isCustomerLocationEnabled() {
        return mCustomerLocationEnabled;
    }

    public boolean isAutomatedDeliveryTimeEnabled() {
        // Returns the flag read from is_estimated_delivery_time_enabled under a different name.
        return mEstimatedDeliveryTimeEnabled;
    }

    public boolean isVendorGroupsEnabled() {
        return mVendorGroupsEnabled;
    }

    public boolean isNewVendorGroupsEnabled() {
        return mNewVendorsGroupEnabled;
    }

    public boolean isFavoriteGroupsEnabled() {
        return mFavoriteGroupsEnabled;
    }

    public int getVendorGroupsThreshold() {
        return mVendorGroupsThreshold;
    }

    public int getRangedDeliveryTime() {
        return mRangedDeliveryTime;
    }

    public boolean isOrderRemainingTimeActive() {
        return mOrderRemainingTimeEnabled;
    }

    public boolean isCustomizableVendorGroupEnabled() {
        return mCustomizableVendorGroupEnabled;
    }

    public boolean isAgeGateEnabled() {
        return mAgeGate;
    }

    public double getRafMinOrderVal() {
        return mRafMinOrderVal;
    }

    public double getRafReffererVoucherValue() {
        return mRafReffererVoucherValue;
    }

    public double getRafWalletVal() {
        return mRafWalletVal;
    }

    public double getRafVoucherValue() {
        return mRafVoucherValue;
    }

    public double getmRafReferrerMinOrderVal() {
        return mRafReferrerMinOrderVal;
    }

    public String getRewardType() {
        return mRewardType;
    }

    public boolean isRafEnabled() {
        return mRafEnabled;
    }

    public String getmRecordTypeId() {
        return mRecordTypeId;
    }

    /**
     * setServicesEnabled changes only the raw flag, so after setting it to true this method still
     * returns false when the brand check fails.
     */
    public boolean isServicesEnabled() {
        // True only when the server flag is set and the brand is "jumia" or "jumianow", compared
        // case-insensitively. The brand is read from the static
        // JumiaFoodApplication.Companion, which must already be set whenever the flag is
        // true.
        if (mHasServicesEnabled) {
            JumiaFoodApplication.Companion appContextHolder =
                    JumiaFoodApplication.Companion;

            return appContextHolder.getAppBrand().equalsIgnoreCase(
                    "jumia") || appContextHolder.getAppBrand().equalsIgnoreCase("jumianow");
        }

        return false;
    }

    public void setServicesEnabled(boolean hasServicesEnabled) {
        // Sets the raw flag that isServicesEnabled checks first; this value is also what
        // writeToParcel writes.
        this.mHasServicesEnabled = hasServicesEnabled;
    }

    public boolean isGuaranteedDelivery() {
        // Calling equalsIgnoreCase on the constant means a null delivery type returns false, while
        // "EXPRESS" or "Express" returns true.
        return "express".equalsIgnoreCase(mDeliveryType);
    }

    public boolean isPrimeEnabled() {
        return mHasPrimeEnabled;
    }

    public boolean isRecommendedProductsEnabled() {
        return mIsRecommendedProductsEnabed;
    }

    public boolean isRecommendedEnabled() {
        // Returns the flag read from is_recommended_vendor_group_enabled, which is separate from
        // the one behind isRecommendedProductsEnabled.
        return mIsVendorGroupRecommendationEnabed;
    }

    public boolean isCallVendorEnabled() {
        return mCallVendorEnabled;
    }

    public int getSecondsToShowIvrPopup() {
        // Uses the same seconds-to-milliseconds conversion as the SMS resend delay: 30 becomes
        // 30000.
        return mSecondsToShowIvrPopup * 1000;
    }

    public boolean isSprinklrChatEnabled() {
        return mIsSprinklrChatEnabled;
    }

    public String getRatingLocation() {
        return mRatingLocation;
    }

    public void setRatingLocation(@Nullable String ratingLocation) {
        // Replaces the server value, so later parceling carries the value set here.
        this.mRatingLocation = ratingLocation;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getProfileDomain() {
        return profileDomain;
    }

    public String getTokenExchangeUrl() {
        return tokenExchangeUrl;
    }

    public boolean isMyJumiaEnabled() {
        return isMyJumiaEnabled;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public int getPrimeType() {
        return mPrimeType;
    }

    public boolean getShowPrimeLink() {
        return mShowPrimeLink;
    }

    public boolean getShowPayLink() {
        return mShowPayLink;
    }

    public void setPreorderRange(int mPreorderRange) {
        // Replaces the parsed range; writeToParcel sends the new value from then on.
        this.mPreorderRange = mPreorderRange;
    }
}
