/*
 * Shared base for order status responses, whose final fields Gson fills from the JSON keys;
 * subclasses supply the vendor and extend parceling. The current status is taken as the first
 * entry of the status history, and isTemporary and isOrderNew build on that and on the order time.
 * Subclasses call writeToParcel through super first and the Parcel constructor through super(in)
 * first, so these fields always lead the parcel.
 */
package com.global.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.Review;
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.CalendarUtils;

/**
 * Common fields of the order status responses.
 */
public abstract class OrderStatusBaseResponse implements Parcelable {
	public static final String VENDOR_DELIVERY = "vendor_delivery_third_party";
	/**
	 * 1000 * 60 * 60 * 6 = 21,600,000 milliseconds, small enough for the int arithmetic done
	 * before widening to long.
	 */
	public static final long TIME_ORDER_VALID = 1000 * 60 * 60 * 6; // 6 hours

	@SerializedName("status_history")
	@Nullable
	public final ArrayList<OrderStatusDisplay> displayStatuses;
	@SerializedName("ordered_at")
	@Nullable
	public final OrderStatusDate orderedAt;
	@SerializedName("confirmed_delivery_time")
	@Nullable
	public final OrderStatusDate deliveryTime;
	@SerializedName("order_address")
	@Nullable
	public final String deliveryAddress;
	@SerializedName("order_rating")
	@Nullable
	public final Review orderReview;
	@SerializedName("sms_verification_needed")
	public final boolean smsVerificationNeeded;
	@SerializedName("order_id")
	public final int orderId;
	@SerializedName("order_code")
	@Nullable
	public final String orderCode;
	@SerializedName("voucher")
	@Nullable
	public final String voucher;
	@SerializedName("has_been_reported_late")
	public final boolean hasBeenReportedLate;
	@SerializedName("delivery_provider_type")
	@Nullable
	public final String deliveryProviderType;
	@SerializedName("main_vendor_phone")
	@Nullable
	public final String mainVendorPhone;


	/**
	 * Returns the first history entry, or null when the history is missing or empty.
	 */
	@Nullable
	public OrderStatusDisplay getCurrentStatus() {
		if (displayStatuses != null && displayStatuses.size() > 0) {
			return displayStatuses.get(0);
		}
		return null;
	}

	@Nullable
	public String getDeliveryProviderType() {
		return deliveryProviderType;
	}

	/**
	 * True only when the delivery provider type matches VENDOR_DELIVERY ignoring case and the app
	 * configuration, fetched on every call, also enables calling the vendor.
	 */
	public boolean isCallVendorEnabled() {
		ApiConfiguration mApiConfiguration = ApiConfigurationViewModel.Companion.getApiConfiguration();
		return isVendorDelivery() && mApiConfiguration.isCallVendorEnabled();
	}

	public boolean isHasBeenReportedLate() {
		return hasBeenReportedLate;
	}

	@Nullable
	public String getVoucher() {
		return voucher;
	}

	public boolean isSmsVerificationNeeded() {
		return smsVerificationNeeded;
	}

	public int getOrderId() {
		return orderId;
	}

	@Nullable
	public String getOrderCode() {
		return orderCode;
	}

	@Nullable
	public OrderStatusDate getOrderedAt() {
		return orderedAt;
	}

	@Nullable
	public OrderStatusDate getDeliveryTime() {
		return deliveryTime;
	}

	public String getDeliveryAddressString() {
		return deliveryAddress;
	}

	@Nullable
	public String getMainVendorPhone() {
		return mainVendorPhone;
	}

	private boolean isVendorDelivery() {
		return VENDOR_DELIVERY.equalsIgnoreCase(deliveryProviderType);
	}

	public ArrayList<OrderStatusDisplay> getOrderStatusList() {
		return displayStatuses;
	}

	@Nullable
	public Review getOrderReview() {
		return orderReview;
	}

	@Nullable
	public ArrayList<OrderStatusDisplay> getDisplayStatuses() {
		return displayStatuses;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match the Parcel constructor; the nested Parcelables are written with
	 * flags 0 regardless of the flags passed in.
	 */
	@Override
	public void writeToParcel(@NonNull Parcel dest, int flags) {
		dest.writeTypedList(displayStatuses);
		dest.writeParcelable(orderedAt, 0);
		dest.writeParcelable(deliveryTime, 0);
		dest.writeString(deliveryAddress);
		dest.writeParcelable(orderReview, 0);
		dest.writeByte((byte) (smsVerificationNeeded ? 1 : 0));
		dest.writeInt(orderId);
		dest.writeString(orderCode);
		dest.writeString(voucher);
		dest.writeByte((byte) (hasBeenReportedLate ? 1 : 0));
		dest.writeString(deliveryProviderType);
		dest.writeString(mainVendorPhone);
	}

	/**
	 * Reads in writeToParcel's order; the status list is rebuilt with OrderStatusDisplay.CREATOR
	 * and nested Parcelables with their own class loaders.
	 */
	public OrderStatusBaseResponse(@NonNull Parcel in) {
		this.displayStatuses = in.createTypedArrayList(OrderStatusDisplay.CREATOR);
		this.orderedAt = in.readParcelable(OrderStatusDate.class.getClassLoader());
		this.deliveryTime = in.readParcelable(OrderStatusDate.class.getClassLoader());
		this.deliveryAddress = in.readString();
		this.orderReview = in.readParcelable(Review.class.getClassLoader());
		this.smsVerificationNeeded = in.readByte() != 0;
		this.orderId = in.readInt();
		this.orderCode = in.readString();
		this.voucher = in.readString();
		this.hasBeenReportedLate = in.readByte() != 0;
		this.deliveryProviderType = in.readString();
		this.mainVendorPhone = in.readString();
	}

	/**
	 * No-argument constructor with null, false and 0 defaults, which Gson-populated fields
	 * overwrite when their keys are present.
	 */
	public OrderStatusBaseResponse() {
		this.displayStatuses = null;
		this.orderedAt = null;
		this.deliveryTime = null;
		this.deliveryAddress = null;
		this.orderReview = null;
		this.smsVerificationNeeded = false;
		this.orderId = 0;
		this.orderCode = null;
		this.voucher = null;
		this.hasBeenReportedLate = false;
		this.deliveryProviderType = null;
		this.mainVendorPhone = null;
	}

	public abstract VendorOrderHistory getVendor();

	/**
	 * A missing current status also counts as temporary, so an order with no history is reported
	 * as temporary.
	 */
	public boolean isTemporary() {
		OrderStatusDisplay status = getCurrentStatus();
		return status == null || status.isTemporaryStatus();
	}

	/**
	 * Returns false when there is no order time. Otherwise it converts that time to a device-zone
	 * Calendar and compares what CalendarUtils.millisBetween reports against now with the six-hour
	 * limit. A result of 18,000,000 ms (5 hours) is new; 25,200,000 ms (7 hours) is not.
	 */
	public boolean isOrderNew() {
		if (orderedAt == null) {
			return false;
		}

		Calendar orderedCalendar = orderedAt.getAsCalendar();
		Calendar nowCalendar = Calendar.getInstance();
		long difference = CalendarUtils.millisBetween(nowCalendar, orderedCalendar);

		return difference < TIME_ORDER_VALID;
	}
}
