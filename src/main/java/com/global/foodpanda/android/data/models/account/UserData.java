/*
 * Holds a customer's account data in two forms. One is typed fields: customer id, password and
 * newsletter flags, social links, the OAuth token, JSC data, prime info and CAS id. The other is a
 * sorted string map of the primitive JSON values. UserDataDeserializer builds instances from
 * server JSON, fills both forms and stores the token in AppPreferences; UserDataSerializer writes
 * back only the map. The phone, SMS and newsletter methods read or update that map, so typed
 * values reach serialized JSON only through it. Instances also move through parcels, and the
 * Parcel constructor must read in writeToParcel's order.
 */
package com.global.foodpanda.android.data.models.account;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.OAuthData;
import com.global.foodpanda.android.data.models.PrimeCustomerInfo;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ErrorLogger;
import unnamed.AppPreferences;
import unnamed.ObjectUtils;

public class UserData implements Parcelable {

    /**
     * Key of api.
     */
    private static final String KEY_HAS_PASSWORD = "has_password";
    /**
     * These names are the JSON keys read by UserDataDeserializer; has_password and
     * newsletter_subscribed are also looked up as keys in the string map by the map-based
     * constructors.
     */
    private static final String KEY_SOCIAL_CONNECTS = "social_login";
    private static final String KEY_CUSTOMER_ID = "id";
    private static final String KEY_NEWSLETTER_SUBSCRIBED = "newsletter_subscribed";
    private static final String KEY_PRIME = "prime";
    private static final String KEY_JSC = "jsc";
    private static final String KEY_JSC_EXPIRES_IN = "jsc_expires_in";
    private static final String KEY_NEW_CUSTOMER = "new_customer";
    private static final String KEY_DISABLE_POST_PAYMENTS = "disable_post_payment_options";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CAS_ID = "cas_id";

    public static final String FACEBOOK = "facebook";
    /**
     * Final, and set only by the full constructors and the Parcel constructor; the default and
     * map-based constructors fix it at 0.
     */
    @SerializedName(KEY_CUSTOMER_ID)
    public final long customerId;
    @SerializedName(KEY_JSC)
    public String mJSC;


    @SerializedName(KEY_PRIME)
    private PrimeCustomerInfo mPrimeCustomerInfo;
    @SerializedName(KEY_NEW_CUSTOMER)
    private boolean isNewCustomer;

    /**
     * Boxed flag that defaults to false; setDisablePostPayment accepts null, and
     * disablePostPayment then returns null.
     */
    @SerializedName(KEY_DISABLE_POST_PAYMENTS)
    private Boolean mDisablePostPayment = false;
    private String mSprinklrHash;


    @Nullable
    @SerializedName(KEY_TOKEN)
    public final OAuthData oAuthData;

    @SerializedName(KEY_JSC_EXPIRES_IN)
    private int mJscExpiresIn;

    @SerializedName(KEY_HAS_PASSWORD)
    private final boolean hasPassword;

    @SerializedName(KEY_SOCIAL_CONNECTS)
    @Nullable
    private final ArrayList<SocialConnect> socialConnects;

    /**
     * Sorted map of primitive JSON values stored as text, keyed by JSON name. It is the only data
     * UserDataSerializer writes, and it backs the phone and SMS methods. Every constructor shown
     * falls back to an empty TreeMap when given null.
     */
    @Nullable
    private final TreeMap<String, String> userData;


    /**
     * {@link JsonObject} parser instance.
     */
    @NonNull
    public static final UserDataDeserializer sDeserializer = new UserDataDeserializer();

    @SerializedName(KEY_NEWSLETTER_SUBSCRIBED)
    public boolean mHasNewsletterSubscribed;

    @SerializedName(KEY_CAS_ID)
    private String mCasId;

    /**
     * Defaults: password assumed to be set, empty social list and map, a fresh OAuthData, customer
     * id 0. JSC, prime info and CAS id stay null.
     */
    public UserData() {
        hasPassword = true;
        socialConnects = new ArrayList<>();
        oAuthData = new OAuthData();
        userData = new TreeMap<>();
        customerId = 0;
    }

    /**
     * Same as the next constructor, except that the JSC token stays null and its expiry stays 0.
     */
    public UserData(OAuthData oAuthData, boolean hasPassword,
                    ArrayList<SocialConnect> socialConnects,
                    @Nullable TreeMap<String, String> userData,
                    long customerId,
                    boolean hasNewsletterSubscribed,
                    PrimeCustomerInfo primeCustomerInfo,
                    boolean isNewCustomer,
                    boolean disablePostPayments,
                    String casId) {
        if (userData == null) {
            userData = new TreeMap<>();
        }
        this.hasPassword = hasPassword;
        this.socialConnects = socialConnects;
        this.userData = userData;
        this.oAuthData = oAuthData;
        this.customerId = customerId;
        this.mHasNewsletterSubscribed = hasNewsletterSubscribed;
        this.mPrimeCustomerInfo = primeCustomerInfo;
        this.isNewCustomer = isNewCustomer;
        this.mDisablePostPayment = disablePostPayments;
        this.mCasId = casId;
    }


    /**
     * Full constructor used by UserDataDeserializer. The map and social list are stored by
     * reference as given.
     */
    public UserData(OAuthData oAuthData, boolean hasPassword,
                    ArrayList<SocialConnect> socialConnects, @Nullable TreeMap<String, String> userData,
                    long customerId,
                    boolean hasNewsletterSubscribed,
                    String jsc,
                    int jscExpiresIn,
                    PrimeCustomerInfo primeCustomerInfo,
                    boolean isNewCustomer,
                    boolean disablePostPayments,
                    String casId) {
        if (userData == null) {
            userData = new TreeMap<>();
        }
        this.hasPassword = hasPassword;
        this.socialConnects = socialConnects;
        this.userData = userData;
        this.oAuthData = oAuthData;
        this.customerId = customerId;
        this.mHasNewsletterSubscribed = hasNewsletterSubscribed;
        this.mJSC = jsc;
        this.mJscExpiresIn = jscExpiresIn;
        this.mPrimeCustomerInfo = primeCustomerInfo;
        this.isNewCustomer = isNewCustomer;
        this.mDisablePostPayment = disablePostPayments;
        this.mCasId = casId;
    }

    /**
     * Builds user data from the given map, taking the remaining fields from an existing instance when one is given.
     *
     * @param userData - map containing userData
     */
    public UserData(@NonNull TreeMap<String, String> userData, @Nullable UserData originalUserData) {

        // With an existing instance, hasPassword, the newsletter flag, social links and OAuth data
        // come from it, and the map only becomes the new map. Without one, the two flags are
        // parsed from the map with Boolean.parseBoolean, so "TRUE" counts as true and a missing
        // key or "yes" as false. JSC data, prime info and CAS id are not taken from the original.
        hasPassword = originalUserData == null ?
                (userData.containsKey(KEY_HAS_PASSWORD) && Boolean.parseBoolean(userData.get(KEY_HAS_PASSWORD))) :
                originalUserData.hasPassword;

        mHasNewsletterSubscribed =
                originalUserData == null ? (userData.containsKey(KEY_NEWSLETTER_SUBSCRIBED)
                        && Boolean.parseBoolean(userData.get(KEY_NEWSLETTER_SUBSCRIBED))) :
                        originalUserData.mHasNewsletterSubscribed;

        socialConnects = originalUserData == null ? null : originalUserData.socialConnects;
        oAuthData = originalUserData != null ? originalUserData.oAuthData : null;

        this.userData = userData == null ? new TreeMap<String, String>() : userData;

        // Not copied from the original instance; the id stays 0 here.
        customerId = 0;
    }

    /**
     * Builds from the map alone: flags are parsed as in the previous constructor, there are no
     * social links or OAuth data, and the customer id is 0. For example, {has_password="true"}
     * gives hasPassword true and the newsletter flag false.
     */
    public UserData(@Nullable TreeMap<String, String> userData) {
        if (userData == null) {
            userData = new TreeMap<>();
        }
        this.hasPassword =
                (userData.containsKey(KEY_HAS_PASSWORD) && Boolean.parseBoolean(userData.get(KEY_HAS_PASSWORD)));
        this.mHasNewsletterSubscribed = userData.containsKey(KEY_NEWSLETTER_SUBSCRIBED)
                && Boolean.parseBoolean(userData.get(KEY_NEWSLETTER_SUBSCRIBED));
        socialConnects = null;
        oAuthData = null;

        this.userData = userData;

        customerId = 0;
    }


    public UserData(@NonNull Parcel in) {

        // Reads in the exact order writeToParcel writes: two flag bytes, social list, serialized
        // map, OAuth data, customer id, JSC, JSC expiry, CAS id.
        hasPassword = in.readByte() != 0;
        mHasNewsletterSubscribed = in.readByte() != 0;
        socialConnects = in.createTypedArrayList(SocialConnect.CREATOR);

        // The map was written with writeSerializable, so it is read back with the matching call
        // and cast; a null value becomes an empty map below.
        TreeMap<String, String> map = (TreeMap<String, String>) in.readSerializable();

        if (map == null) {
            userData = new TreeMap<>();
        } else {
            userData = map;
        }

        oAuthData = in.readParcelable(OAuthData.class.getClassLoader());

        customerId = in.readLong();
        mJSC = in.readString();
        mJscExpiresIn = in.readInt();
        mCasId = in.readString();
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @NonNull
        @Override
        public UserData createFromParcel(@NonNull Parcel in) {
            return new UserData(in);
        }

        @NonNull
        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    /**
     * Scans every entry without stopping early, so when two links share a name the last one is
     * returned; returns null when there is no list or no match.
     */
    @Nullable
    public SocialConnect getElementByName(String platformName) {
        SocialConnect socialConnect = null;
        if (socialConnects != null) {
            for (SocialConnect s : socialConnects) {
                if (s.platformName.equals(platformName)) {
                    socialConnect = s;
                }
            }
        }
        return socialConnect;
    }

    public String getPhoneNumber() {
        String phoneNumber = "";
        if (userData != null) {
            String number = userData.get("mobile_number");
            String countryCode = userData.get("mobile_country_code");
            // A missing part counts as empty, so one part alone still yields a partial string. For
            // example, code "12" and number "345" give "12345", and no entries at all give "".
            phoneNumber = (countryCode == null ? "" : countryCode) + (number == null ? "" : number);
        }
        return phoneNumber;
    }

    /**
     * Stricter than getPhoneNumber: both the number and the country code must be present and
     * non-empty.
     */
    public boolean hasPhoneNumber() {
        if (userData != null) {
            String number = userData.get("mobile_number");
            String countryCode = userData.get("mobile_country_code");

            if (number != null && countryCode != null && !number.isEmpty() && !countryCode.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNewsletterSubscribed() {
        return mHasNewsletterSubscribed;
    }

    public boolean hasPassword() {
        return hasPassword;
    }

    public PrimeCustomerInfo getPrimeCustomerInfo() {
        return mPrimeCustomerInfo;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UserData that = (UserData) o;
        // Equality covers only hasPassword, customer id, social links, OAuth data and the map. JSC
        // data, prime info, the new-customer and post-payment flags and CAS id do not affect it,
        // and hashCode uses the same five values so the two stay consistent.
        return hasPassword == that.hasPassword
                && customerId == that.customerId
                && ObjectUtils.equal(socialConnects, that.socialConnects)
                && ObjectUtils.equal(oAuthData, that.oAuthData)
                && ObjectUtils.equal(userData, that.userData);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hash(hasPassword, socialConnects, oAuthData, userData, customerId);
    }

    @Nullable
    public TreeMap<String, String> getUserData() {
        return userData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Booleans go out as single bytes. The Parcel constructor must read these values back in
        // this same order.
        dest.writeByte((byte) (hasPassword ? 1 : 0));
        dest.writeByte((byte) (mHasNewsletterSubscribed ? 1 : 0));
        dest.writeTypedList(socialConnects);
        dest.writeSerializable(userData);
        dest.writeParcelable(oAuthData, 0);
        dest.writeLong(customerId);
        dest.writeString(mJSC);
        dest.writeInt(mJscExpiresIn);
        dest.writeString(mCasId);
    }

    public void setHasNewsletterSubscribed(boolean hasNewsletterSubscribed) {
        this.mHasNewsletterSubscribed = hasNewsletterSubscribed;
        // The map is updated only when it already holds the key, so serialized JSON shows the new
        // value only for data that came with that key.
        if (userData != null && userData.containsKey(KEY_NEWSLETTER_SUBSCRIBED)) {
            userData.put(KEY_NEWSLETTER_SUBSCRIBED, String.valueOf(hasNewsletterSubscribed));
        }
    }

    public String getJSC() {
        return mJSC;
    }

    public int getJscExpiresIn() {
        return mJscExpiresIn;
    }

    public boolean isNewCustomer() {
        return isNewCustomer;
    }

    public void setNewCustomer(boolean newCustomer) {
        isNewCustomer = newCustomer;
    }

    public Boolean disablePostPayment() {
        return mDisablePostPayment;
    }

    public void setDisablePostPayment(final Boolean disablePostPayment) {
        mDisablePostPayment = disablePostPayment;
    }


    public void setPrimeCustomerInfo(PrimeCustomerInfo primeCustomerInfo) {
        this.mPrimeCustomerInfo = primeCustomerInfo;
    }

    @Nullable
    public OAuthData getOAuthData() {
        return oAuthData;
    }

    public boolean isSmsVerificationNeeded() {
        final boolean isNeeded;
        if (userData != null && userData.containsKey("sms_verification_needed")) {
            // Exact, case-sensitive comparison: only the string "true" counts, so "TRUE" gives
            // false, unlike the Boolean.parseBoolean checks in the constructors.
            isNeeded = userData.get("sms_verification_needed").equals("true");
        } else {
            isNeeded = false;
        }
        return isNeeded;
    }

    public void setSmsVerificationNeeded(boolean smsVerificationNeeded) {
        // Stored as the text "true" or "false", so both isSmsVerificationNeeded and
        // UserDataSerializer see the value through the map.
        if (smsVerificationNeeded) {
            userData.put("sms_verification_needed", "true");
        } else {
            userData.put("sms_verification_needed", "false");
        }
    }

    public void setSprinklrHash(String hash) {
        mSprinklrHash = hash;
    }

    public String getSprinklrHash() {
        return mSprinklrHash;
    }

    public String getCasId() {
        return mCasId;
    }

    public void setCasId(final String casId) {
        mCasId = casId;
    }

    /**
     * {@link JsonDeserializer<UserData>} implementation with custom parsing.
     */
    public static class UserDataDeserializer implements JsonDeserializer<UserData> {

        @Nullable
        @Override
        public UserData deserialize(final JsonElement json,
                                    final Type typeOfT,
                                    final JsonDeserializationContext context) throws JsonParseException {
            // Any input other than a JSON object (array, primitive or null) yields null rather
            // than an exception.
            if (json instanceof JsonObject) {
                JsonObject object = (JsonObject) json;
                final TreeMap<String, String> userDataAccummulator = new TreeMap<>();

                /**
                 * Initialize to defaults, these are used later in response.
                 */
                boolean hasPassword = false;
                // These defaults survive when a key is missing, null or fails to parse. Each step
                // below catches and logs its own exception and then moves on, so one bad field
                // never aborts the whole object.
                ArrayList<SocialConnect> socialConnects = null;
                OAuthData oAuthData = null;
                long customerId = 0;
                boolean hasNewsletterSubscribed = false;
                PrimeCustomerInfo primeCustomerInfo = new PrimeCustomerInfo();
                String jsc = "";
                int jscExpiresIn = 0;
                boolean isNewCustomer = false;
                boolean disablePostPayments = false;
                String casId = "";



                if (object.has(KEY_HAS_PASSWORD)) {
                    try {
                        JsonElement element = object.get(KEY_HAS_PASSWORD);
                        // A JSON null leaves false; an object or array here throws, is logged, and
                        // the default is kept.
                        hasPassword = !element.isJsonNull() && element.getAsBoolean();
                    } catch (Exception exp) {
                        ErrorLogger.logError(exp.getMessage(), exp);
                    }
                }

                Gson gson = new Gson();
                if (object.has(KEY_SOCIAL_CONNECTS)) {
                    try {
                        // The TypeToken keeps the generic element type, so Gson builds
                        // SocialConnect objects rather than generic maps.
                        socialConnects = gson.fromJson(object.get(KEY_SOCIAL_CONNECTS),
                                new TypeToken<ArrayList<SocialConnect>>() {}.getType());
                    } catch (Exception exp) {
                        ErrorLogger.logError(exp.getMessage(), exp);
                    }
                }

                if (object.has(KEY_TOKEN)) {
                    try {
                        oAuthData = gson.
                                fromJson(object.get(KEY_TOKEN), OAuthData.class);
                        if (oAuthData != null) {
                            // Side effect: the token is marked as logged in and stored in
                            // AppPreferences during parsing, before the UserData exists, so this
                            // happens even if later fields fail.
                            oAuthData.setIsLoggedIn(true);
                            AppPreferences.INSTANCE.setOAuthData(oAuthData);
                        }
                    } catch (Exception exp) {
                        ErrorLogger.logError(exp.getMessage(), exp);
                    }
                }

                // Copies every top-level primitive (string, number or boolean) into the map as
                // text; objects and arrays such as the token, social list and prime block are left
                // out. Example: {"id": 42, "has_password": true, "prime": {...}} yields
                // {has_password="true", id="42"}.
                for (Map.Entry<String, JsonElement> jsonElement : object.entrySet()) {
                    final String key = jsonElement.getKey();
                    final JsonElement value = jsonElement.getValue();

                    if (value.isJsonPrimitive()) {
                        try {
                            userDataAccummulator.put(key, value.isJsonNull() ? "" : value.getAsString());
                        } catch (final ClassCastException exp) {
                            ErrorLogger.logError(exp.getMessage(), exp);
                        } catch (final IllegalStateException ignore) {
                            // Values that cannot be read as a string are skipped
                        }
                    }
                }

                if (object.has(KEY_CUSTOMER_ID)) {
                    try {
                        JsonElement customerJsonElement = object.get(KEY_CUSTOMER_ID);
                        // A JSON null leaves 0; a value that is not a number throws, is logged,
                        // and keeps 0.
                        customerId = !customerJsonElement.isJsonNull() ? customerJsonElement.getAsLong() : 0;
                    } catch (Exception exp) {
                        ErrorLogger.logError(exp.getMessage(), exp);
                    }
                }

                if (object.has(KEY_NEWSLETTER_SUBSCRIBED)) {
                    try {
                        final JsonElement newsletterSubscribedJsonElement = object.get(KEY_NEWSLETTER_SUBSCRIBED);
                        hasNewsletterSubscribed =
                                !newsletterSubscribedJsonElement.isJsonNull() && newsletterSubscribedJsonElement.getAsBoolean();
                    } catch (Exception exp) {
                        ErrorLogger.logError(exp.getMessage(), exp);
                    }
                }

                if (object.has(KEY_PRIME)) {
                    try {
                        final JsonElement primeValue = object.get(KEY_PRIME);
                        if (!primeValue.isJsonNull()) {
                            // An explicit null keeps the empty PrimeCustomerInfo created above
                            // instead of replacing it.
                            primeCustomerInfo = gson.fromJson(primeValue, PrimeCustomerInfo.class);
                        }
                    } catch (Exception exp) {
                        ErrorLogger.logError(exp.getMessage(), exp);
                    }
                }

                if (object.has(KEY_JSC)) {
                    try {
                        final JsonElement jscJsonValue = object.get(KEY_JSC);
                        // A null JSON value gives an empty string rather than null, matching the
                        // default above.
                        jsc = !jscJsonValue.isJsonNull() ? jscJsonValue.getAsString() : "";
                    } catch (Exception exp) {
                        ErrorLogger.logError(exp.getMessage(), exp);
                    }
                }

                if (object.has(KEY_JSC_EXPIRES_IN)) {
                    try {
                        final JsonElement jscExpiresInJsonValue = object.get(KEY_JSC_EXPIRES_IN);
                        jscExpiresIn = !jscExpiresInJsonValue.isJsonNull() ? jscExpiresInJsonValue.getAsInt() : 0;
                    } catch (Exception exp) {
                        ErrorLogger.logError(exp.getMessage(), exp);
                    }
                }

                if (object.has(KEY_NEW_CUSTOMER)) {
                    try {
                        final JsonElement newCustomerJsonValue = object.get(KEY_NEW_CUSTOMER);
                        isNewCustomer = !newCustomerJsonValue.isJsonNull() ? newCustomerJsonValue.getAsBoolean() : false;
                    } catch (Exception exp) {
                        ErrorLogger.logError(exp.getMessage(), exp);
                    }
                }

                if (object.has(KEY_DISABLE_POST_PAYMENTS)) {
                    try {
                        final JsonElement disablePostPaymentsJsonValue = object.get(KEY_DISABLE_POST_PAYMENTS);
                        disablePostPayments = !disablePostPaymentsJsonValue.isJsonNull() && disablePostPaymentsJsonValue
                                .getAsBoolean();
                    } catch (Exception exp) {
                        ErrorLogger.logError(exp.getMessage(), exp);
                    }
                }
                if (object.has(KEY_CAS_ID)) {
                    try {
                        final JsonElement casIdJsonValue = object.get(KEY_CAS_ID);
                        casId = !casIdJsonValue.isJsonNull() ? casIdJsonValue.getAsString() : "";
                    } catch (Exception exp) {
                        ErrorLogger.logError(exp.getMessage(), exp);
                    }
                }
                // Uses the full constructor so the JSC token and its expiry are kept;
                // socialConnects and oAuthData are still null here when their keys were missing or
                // failed to parse.
                return new UserData(oAuthData, hasPassword, socialConnects, userDataAccummulator, customerId,
                        hasNewsletterSubscribed, jsc, jscExpiresIn,primeCustomerInfo, isNewCustomer, disablePostPayments, casId);
            }

            return null;
        }
    }

    /**
     * {@link JsonSerializer<UserData>} implementation with custom parsing.
     */
    public static class UserDataSerializer implements JsonSerializer<UserData> {

        @NonNull
        @Override
        public JsonElement serialize(@Nullable UserData src, Type typeOfSrc, JsonSerializationContext context) {
            final JsonObject element = new JsonObject();

            // Writes only the map entries, each as a JSON string, so a null source or map gives an
            // empty object, and typed values such as the token, social links and prime info are
            // not written. For example, {id="42"} becomes {"id":"42"}, and the deserializer's
            // getAsLong turns "42" back into customer id 42.
            if (src != null && src.userData != null) {
                for (Map.Entry<String, String> userDataEntry : src.userData.entrySet()) {
                    element.addProperty(userDataEntry.getKey(), userDataEntry.getValue());
                }
            }
            return element;
        }
    }
}
