/*
 * Membership info mapped from JSON: an order code, main text, a list of text entries, auto-renewal
 * info and plans. Every field except the order code starts as an empty object or list, so a fresh
 * instance has no null collections. `mockPrimeInfo` builds a separate sample instance filled with
 * fixed texts.
 */
package com.global.foodpanda.android.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JumiaPrimeInfo {

    @SerializedName("code")
    public String mOrderCode;
    @SerializedName("content_main_info")
    public GenericTextModel mMainInfo = new GenericTextModel();
    @SerializedName("content_information")
    public ArrayList<GenericTextModel> mPrimeTextList = new ArrayList<>();
    @SerializedName("auto_renewal_info")
    public AutoRenewalInfo mAutoRenewalInfo = new AutoRenewalInfo();
    @SerializedName("prime_plans")
    public ArrayList<PrimePlan> mPrimePlansList = new ArrayList<>();

    /**
     * Subscription type codes 0, 1 and 2.
     */
    public static final int DEFAULT = 0;
    public static final int AUTO_RENEWAL = 1;
    public static final int FREE_TRIAL = 2;

    /**
     * These are not final, so they can be reassigned at runtime. They start as `FREE_TRIAL` (2)
     * and `AUTO_RENEWAL` (1).
     */
    public static int SUBSCRIPTION_TYPE_FREE_TRIAL = FREE_TRIAL;
    public static int SUBSCRIPTION_TYPE_NORMAL = AUTO_RENEWAL;

    public AutoRenewalInfo getAutoRenewalInfo() {
        return mAutoRenewalInfo;
    }

    public GenericTextModel getMainInfo() {
        return mMainInfo;
    }

    public String getOrderCode() {
        return mOrderCode;
    }

    public ArrayList<PrimePlan> getPrimePlansList() {
        return mPrimePlansList;
    }

    public ArrayList<GenericTextModel> getPrimeTextList() {
        return mPrimeTextList;
    }

    public void setMainInfo(GenericTextModel mainInfo) {
        this.mMainInfo = mainInfo;
    }

    public void setPrimeTextList(
            ArrayList<GenericTextModel> primeTextList) {
        this.mPrimeTextList = primeTextList;
    }

    public JumiaPrimeInfo mockPrimeInfo(){
        // Returns a new instance and leaves this one unchanged.
        JumiaPrimeInfo primeInfo = new JumiaPrimeInfo();

        GenericTextModel genericTextModel = new GenericTextModel();
        genericTextModel.setTitle("$10.00");
        genericTextModel.setMessage("monthly");

        GenericTextModel genericTextModel2 = new GenericTextModel();
        genericTextModel2.setTitle("No commitment:");
        genericTextModel2.setMessage("cancel anytime.");

        GenericTextModel genericTextModel3 = new GenericTextModel();
        genericTextModel3.setTitle("Free deliveries on");
        genericTextModel3.setMessage("orders over $9.99.");

        ArrayList<GenericTextModel> primeTextList = new ArrayList<>();
        primeTextList.add(genericTextModel);
        primeTextList.add(genericTextModel2);
        primeTextList.add(genericTextModel3);

        // Three entries in display order: price, commitment, delivery terms.
        primeInfo.setPrimeTextList(primeTextList);

        GenericTextModel mainInfo = new GenericTextModel();
        mainInfo.setTitle("Sample Membership");
        mainInfo.setMessage("Unlimited free delivery on your orders");

        // The order code stays null, and the auto-renewal info and plan list stay at their empty
        // defaults.
        primeInfo.setMainInfo(mainInfo);

        return primeInfo;
    }
}
