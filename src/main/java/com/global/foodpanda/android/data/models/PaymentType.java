/*
 * Describes one payment method parsed by Gson from payment_type_code and related flags, and can be
 * passed through a Parcel. The string constants are the type codes that the is…Payment and
 * hasInstructions checks compare typeCode against, ignoring case. Identity is the numeric id
 * alone, so two instances with different names or codes but the same id count as the same method.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class PaymentType implements Parcelable {
    /**
     * These codes are compared case-insensitively against typeCode. Calling equalsIgnoreCase on
     * the constant means a null typeCode simply gives false.
     */
    public static final String PAYTM_PAYMENT = "paytm";
    public static final String COD = "cod";
    public static final String DIRECT_PAY_CARD = "direct_pay_card";
    public static final String MANUAL_ONLINE_PAYMENT = "manual_online_payment";
    public static final String DIRECT_PAY_MOBILE = "direct_pay_mobile";
    public static final String NO_PAYMENT = "no_payment";
    public static final String ADYEN_PAYMENT = "adyen";
    public static final String JPAY = "jumia_pay";

    @NonNull
    public static final Creator<PaymentType> CREATOR = new Creator<PaymentType>() {
        @NonNull
        @Override
        public PaymentType createFromParcel(@NonNull final Parcel in) {
            return new PaymentType(in);
        }

        @NonNull
        @Override
        public PaymentType[] newArray(final int size) {
            return new PaymentType[size];
        }
    };

    @Nullable
    @SerializedName("file_name")
    public String filename;

    @SerializedName("id")
    public final int id;

    @Nullable
    @SerializedName("payment_type_code")
    public String typeCode;

    @Nullable
    @SerializedName("name")
    public String name;

    @SerializedName("checkout_text")
    @Nullable
    public final String checkoutText;

    @Nullable
    @SerializedName("description")
    public final String description;

    @SerializedName("has_need_for_change")
    public final boolean hasNeedForChange;

    @SerializedName("is_need_for_change_required")
    public final boolean isNeedForChangeRequired;

    @SerializedName("is_using_juspay")
    public final boolean isJusPayEnabled;

    @SerializedName("isHosted")
    public final boolean isHosted;

    @SerializedName("is_express_delivery_eligible")
    public final boolean isExpressDeliveryAvailable;

    @SerializedName("is_wallet_eligible")
    public final boolean isWalletEligible;

    @SerializedName("is_one_click_payment")
    public boolean isAgreement;

    /**
     * Java requires every constructor to assign each final field, so any new final field must be
     * set here as well as in the Parcel constructor. Here everything starts at null, zero or
     * false.
     */
    public PaymentType() {
        id = 0;
        name = null;
        description = null;
        filename = null;
        typeCode = null;
        checkoutText = null;
        hasNeedForChange = false;
        isNeedForChangeRequired = false;
        isJusPayEnabled = false;
        isHosted = false;
        isExpressDeliveryAvailable = false;
        isWalletEligible = false;
        isAgreement = false;
    }

    /**
     * Reads follow writeToParcel, not declaration order: isExpressDeliveryAvailable is read before
     * isJusPayEnabled. Any new field must be added at the same position in both methods.
     */
    public PaymentType(@NonNull Parcel source) {
        id = source.readInt();
        name = source.readString();
        description = source.readString();
        filename = source.readString();
        typeCode = source.readString();
        checkoutText = source.readString();
        hasNeedForChange = source.readByte() != 0;
        isNeedForChangeRequired = source.readByte() != 0;
        isExpressDeliveryAvailable = source.readByte() != 0;
        isJusPayEnabled = source.readByte() != 0;
        isHosted = source.readByte() != 0;
        isWalletEligible = source.readByte() != 0;
        isAgreement = source.readByte() != 0;
    }

    /**
     * Only the ids are compared, and hashCode returns that same id, so a type with id 4 hashes to
     * 4 whatever its code or name.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof PaymentType && id == ((PaymentType) obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getCheckoutText() {
        return this.checkoutText;
    }

    @Nullable
    public String getDescription() {
        return this.description;
    }

    @Nullable
    public String getFilename() {
        return this.filename;
    }

    public int getId() {
        return this.id;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getTypeCode() {
        return this.typeCode;
    }

    public boolean hasInstructions() {
        return MANUAL_ONLINE_PAYMENT.equalsIgnoreCase(typeCode);
    }

    public boolean hasNeedForChange() {
        return hasNeedForChange;
    }

    public boolean isAdyenPayment() {
        return ADYEN_PAYMENT.equalsIgnoreCase(typeCode);
    }

    public boolean isCardPayment() {
        return DIRECT_PAY_CARD.equalsIgnoreCase(typeCode);
    }

    public boolean isExpressDeliveryAvailable() {
        return this.isExpressDeliveryAvailable;
    }

    public boolean isMobilePayment() {
        return DIRECT_PAY_MOBILE.equalsIgnoreCase(typeCode);
    }

    public boolean isNeedForChangeRequired() {
        return isNeedForChangeRequired;
    }

    /**
     * When change is not required, any value passes. When it is required, the value must be
     * strictly positive, so 0 fails and 0.5 passes.
     */
    public boolean isNeedForChangeValueValid(final double value) {
        return !isNeedForChangeRequired() || value > 0;
    }

    /**
     * True for a "paytm" code in any case, such as "PAYTM", or for any type with isHosted set,
     * whatever its code.
     */
    public boolean isOnlinePayment() {
        return PAYTM_PAYMENT.equalsIgnoreCase(typeCode) || isHosted;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Returns the type code, which may be null, rather than the display name.
     */
    @Nullable
    @Override
    public String toString() {
        return typeCode;
    }

    /**
     * Seven booleans are written as one byte each, 1 or 0, after the six int and string fields.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(filename);
        dest.writeString(typeCode);
        dest.writeString(checkoutText);
        dest.writeByte((byte) (hasNeedForChange ? 1 : 0));
        dest.writeByte((byte) (isNeedForChangeRequired ? 1 : 0));
        dest.writeByte((byte) (isExpressDeliveryAvailable ? 1 : 0));
        dest.writeByte((byte) (isJusPayEnabled ? 1 : 0));
        dest.writeByte((byte) (isHosted ? 1 : 0));
        dest.writeByte((byte) (isWalletEligible ? 1 : 0));
        dest.writeByte((byte) (isAgreement ? 1 : 0));
    }

}
