/*
 * Groups the choices made for a subscription purchase (the payment method, the auto-renewal
 * information and the chosen plan) and passes the group between components as a Parcel. Each part
 * is itself Parcelable, and all three are written and read in one order: payment method,
 * auto-renewal, then plan.
 */
package com.global.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedPrimePlan implements Parcelable {
    private PaymentType mSelectedPaymentMethod;
    private PrimePlan mPrimePlan;
    private AutoRenewalInfo mAutoRenewalPrimePlan;

    /**
     * Creates empty payment and auto-renewal objects so their getters return non-null, while the
     * plan stays null until setSelectedPrimePlan is called.
     */
    public SelectedPrimePlan() {
        mSelectedPaymentMethod = new PaymentType();
        mAutoRenewalPrimePlan = new AutoRenewalInfo();
    }

    public SelectedPrimePlan(Parcel in) {
        mSelectedPaymentMethod = in.readParcelable(PaymentType.class.getClassLoader());
        mAutoRenewalPrimePlan = in.readParcelable(AutoRenewalInfo.class.getClassLoader());
        // Read last because writeToParcel writes the plan last; readParcelable returns null where
        // a null was written, so an unset plan stays null.
        mPrimePlan = in.readParcelable(PrimePlan.class.getClassLoader());
    }

    public static final Creator<SelectedPrimePlan> CREATOR = new Creator<SelectedPrimePlan>() {
        @Override
        public SelectedPrimePlan createFromParcel(Parcel in) {
            return new SelectedPrimePlan(in);
        }

        @Override
        public SelectedPrimePlan[] newArray(int size) {
            return new SelectedPrimePlan[size];
        }
    };

    public AutoRenewalInfo getAutoRenewalInfo() {
        return mAutoRenewalPrimePlan;
    }

    public PaymentType getSelectedPaymentMethod() {
        return mSelectedPaymentMethod;
    }

    public PrimePlan getSelectedPrimePlan() {
        return mPrimePlan;
    }

    public void setAutoRenewalPlan(AutoRenewalInfo mAutoRenewalPlan) {
        this.mAutoRenewalPrimePlan = mAutoRenewalPlan;
    }

    public void setSelectedPaymentMethod(PaymentType selectedPaymentMethod) {
        mSelectedPaymentMethod = selectedPaymentMethod;
    }

    public void setSelectedPrimePlan(PrimePlan mSelectedPrimePlan) {
        this.mPrimePlan = mSelectedPrimePlan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mSelectedPaymentMethod, flags);
        dest.writeParcelable(mAutoRenewalPrimePlan, flags);
        dest.writeParcelable(mPrimePlan, flags);
    }
}
