/*
 * Hosts the order status flow in one container and switches it between the active order screen and
 * a full-screen map. onCreate reads the checkout response, vendor history and reorder flag from
 * the arguments and then shows the active order, while contentFragment tracks which child is on
 * display. The navigation hooks finish the activity with RESULT_OK when an account is set, and a
 * FinishEvent finishes it whether or not an account is set.
 */
package com.global.foodpanda.android.fragments.checkout.orderStatus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.global.foodpanda.android.custom.fragments.ActionBarFragment;
import com.global.foodpanda.android.data.models.CheckoutResponse;
import com.global.foodpanda.android.data.models.Coordinates;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse;
import com.global.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.jumiafood.android.R;

import unnamed.StringResolver;
import unnamed.AppPreferences;
import unnamed.FinishEvent;

public class OrderStatusHolderFragment extends ActionBarFragment {

    /**
     * Holds the child currently shown in the container; the instanceof checks below keep the same
     * kind of screen from being added twice.
     */
    public Fragment contentFragment;
    public boolean isReorderAvailable;

    @Nullable
    public CheckoutResponse checkoutResponse;
    @Nullable
    public VendorOrderHistory vendorHistory;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here: the first read dereferences getArguments without a null
        // check.
        checkoutResponse = getArguments().getParcelable("checkout_response");
        vendorHistory = getArguments().getParcelable("vendor");
        isReorderAvailable = getArguments().getBoolean("isReorderAvailable");
        showActiveOrder();
        // Runs on first creation only, not on recreation after process or configuration changes.
        if (savedInstanceState == null) {
            AppPreferences.INSTANCE.increaseClosedOrders();
        }
    }

    @Override
    @Nullable
    public String getTitle(Context context) {
        return StringResolver.getInstance().getTranslatedString(context, null, titleListener, R.string.NEXTGEN_YOUR_ORDER);
    }

    public void showFullScreenMap(OrderStatusDetailsResponse orderDetailsResponse,
                                  Coordinates packageCoordinates,
                                  Coordinates restaurantCoordinates,
                                  Coordinates customerCoordinates) {
        // A map already on display is kept, so repeated calls add no extra map fragments.
        if (!(contentFragment instanceof FullScreenMapContainerFragment)) {
            contentFragment = FullScreenMapContainerFragment.newInstance(orderDetailsResponse,
                    packageCoordinates,
                    restaurantCoordinates,
                    customerCoordinates);
            addFragment(R.id.fragmentContainer, contentFragment, false);
        }
    }

    public final void showActiveOrder() {
        // After recreation the field starts null, so the child restored into the container is
        // picked up before deciding whether to add one.
        if (contentFragment == null) {
            contentFragment = getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        }
        if (!(contentFragment instanceof OrderStatusFragment)) {
            // Without a checkout response there is no order code to pass, so the container is left
            // unchanged.
            if (checkoutResponse != null) {
                contentFragment = ActiveOrderFragment.newInstance(checkoutResponse.orderCode, vendorHistory, isReorderAvailable);
                addFragment(R.id.fragmentContainer, contentFragment, true);
            }
        }
    }

    /**
     * Besides answering, this calls finishOrderFlow, so merely asking whether to animate can
     * finish the activity when an account is set; it always returns true.
     */
    @Override
    public boolean shouldAnimateNavigation() {
        finishOrderFlow();
        return true;
    }

    @Override
    public boolean shouldShowBackButton() {
        // Like shouldAnimateNavigation, this query also runs finishOrderFlow and always returns
        // true.
        finishOrderFlow();
        return true;
    }

    public final void finishOrderFlow() {
        // Without an account set, the activity stays open and no result is set.
        if (AppPreferences.INSTANCE.isAccountSet()) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    public void onEvent(FinishEvent event) {
        // The null check skips finishing when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
