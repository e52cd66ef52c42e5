/*
 * Full order status details, extending the base response with reorder, review and expedition flags
 * plus the cart, vendor, delivery address, rider phone and remaining time. Cart, vendor and phone
 * can be replaced after parsing through setters, unlike the final flags. Parceling writes the base
 * fields first via super and then this class's fields, and the Parcel constructor reads them back
 * in the same order, so the CREATOR can rebuild the whole object.
 */
package com.global.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.Address;
import com.global.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.google.gson.annotations.SerializedName;

public class OrderStatusDetailsResponse extends OrderStatusBaseResponse {
	@SerializedName("internal_status_code")
	@Nullable
	public final String internalStatusCode;
	@SerializedName("is_vendor_available")
	public final boolean isVendorAvailable;
	@SerializedName("is_order_repeatable")
	public final boolean isOrderRepeatable;
	@SerializedName("is_order_repeatable_message")
	@Nullable
	public final String isOrderRepeatableMessage;
	@SerializedName("error_message")
	@Nullable
	public final String reorderErrorMessage;
	@SerializedName("is_reviewable")
	public final boolean isReviewable;
	@SerializedName("expedition_type")
	@Nullable
	public final String expeditionType;
	@SerializedName("is_express_delivery")
	public final boolean isExpressDelivery;
	@SerializedName("order_cart")
	@Nullable
	private ShoppingCartResponse mShoppingCartResponse;
	@SerializedName("vendor")
	private VendorOrderHistory mVendor;
	@SerializedName("delivery_address")
	private Address mDeliveryAddress;
	@SerializedName("rider_phone")
	private String mOrderPhone;
	/**
	 * Holds the remaining_time value from the JSON; it defaults to 0 when the object is built
	 * without data.
	 */
	@SerializedName("remaining_time")
	private int mEstimatedDeliveryTime;

	public Address getDeliveryAddress() {
		return mDeliveryAddress;
	}

	/**
	 * Implements the abstract base getter; returns null when the response carried no vendor and
	 * none was set.
	 */
	@Override
	@Nullable
	public VendorOrderHistory getVendor() {
		return mVendor;
	}

	public String getmOrderPhone() {
		return mOrderPhone;
	}

	/**
	 * Returns the same base orderCode field, without the Nullable annotation.
	 */
	@Override
	public String getOrderCode() {
		return orderCode;
	}

	public void setVendor(VendorOrderHistory vendor) {
		this.mVendor = vendor;
	}

	@Nullable
	public ShoppingCartResponse getShoppingCartResponse() {
		return mShoppingCartResponse;
	}

	public void setShoppingCartResponse(ShoppingCartResponse shoppingCartResponse) {
		mShoppingCartResponse = shoppingCartResponse;
	}

	/**
	 * Compares expeditionType ignoring case, so "Pickup" matches; a null or other value makes both
	 * this and isDelivery false.
	 */
	public boolean isPickup() {
		return "pickup".equalsIgnoreCase(expeditionType);
	}

	public boolean isDelivery() {
		return "delivery".equalsIgnoreCase(expeditionType);
	}

	public boolean isReviewable() {
		return isReviewable;
	}

	public void setmOrderPhone(String phone) {
		mOrderPhone = phone;
	}

	/**
	 * Calls super first because the Parcel constructor calls super(in) first. Each field after
	 * that must keep its position, with the cart, address and vendor nested as Parcelables using
	 * the caller's flags.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.internalStatusCode);
		dest.writeByte((byte) (this.isVendorAvailable ? 1 : 0));
		dest.writeByte((byte) (this.isOrderRepeatable ? 1 : 0));
		dest.writeString(this.isOrderRepeatableMessage);
		dest.writeString(this.reorderErrorMessage);
		dest.writeByte((byte) (this.isReviewable ? 1 : 0));
		dest.writeString(this.expeditionType);
		dest.writeByte((byte) (this.isExpressDelivery ? 1 : 0));
		dest.writeParcelable(this.mShoppingCartResponse, flags);
		dest.writeParcelable(this.mDeliveryAddress, flags);
		dest.writeParcelable(this.mVendor, flags);
		dest.writeString(this.mOrderPhone);
		dest.writeInt(this.mEstimatedDeliveryTime);
	}

	/**
	 * Defaults every subclass field except the rider phone, which stays at the Java default of
	 * null.
	 */
	public OrderStatusDetailsResponse() {
		super();
		internalStatusCode = null;
		isVendorAvailable = false;
		isOrderRepeatable = false;
		isOrderRepeatableMessage = null;
		reorderErrorMessage = null;
		isReviewable = false;

		expeditionType = null;
		isExpressDelivery = false;
		mShoppingCartResponse = null;
		mDeliveryAddress = null;
		mVendor = null;
		mEstimatedDeliveryTime = 0;
	}

	/**
	 * Reads this class's fields after the base ones, in writeToParcel's order, loading nested
	 * Parcelables with their own class loaders.
	 */
	public OrderStatusDetailsResponse(Parcel in) {
		super(in);
		this.internalStatusCode = in.readString();
		this.isVendorAvailable = in.readByte() != 0;
		this.isOrderRepeatable = in.readByte() != 0;
		this.isOrderRepeatableMessage = in.readString();
		this.reorderErrorMessage = in.readString();
		this.isReviewable = in.readByte() != 0;
		this.expeditionType = in.readString();
		this.isExpressDelivery = in.readByte() != 0;
		this.mShoppingCartResponse = in.readParcelable(ShoppingCartResponse.class.getClassLoader());
		this.mDeliveryAddress = in.readParcelable(Address.class.getClassLoader());
		this.mVendor = in.readParcelable(VendorOrderHistory.class.getClassLoader());
		this.mOrderPhone = in.readString();
		this.mEstimatedDeliveryTime = in.readInt();
	}

	/**
	 * Creator the framework uses to rebuild details responses, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<OrderStatusDetailsResponse> CREATOR = new Parcelable.Creator<OrderStatusDetailsResponse>() {
		@Override
		public OrderStatusDetailsResponse createFromParcel(Parcel source) {
			return new OrderStatusDetailsResponse(source);
		}

		@Override
		public OrderStatusDetailsResponse[] newArray(int size) {
			return new OrderStatusDetailsResponse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public int getEstimatedDeliveryTime() {
		return mEstimatedDeliveryTime;
	}
}
