/*
 * Shows the active order in a single fragment container, with the toolbar hidden and the status
 * bar opaque in the primary color. A full-screen map fragment can be stacked over the order and
 * popped again with back. A redirect event subscription, held from create to destroy, opens the
 * home screen each time a RedirectEvent is posted.
 */
package com.global.foodpanda.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.global.foodpanda.android.custom.fragments.ActionBarFragment;
import com.global.foodpanda.android.data.models.Coordinates;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse;
import com.global.foodpanda.android.fragments.checkout.orderStatus.ActiveOrderFragment;
import com.global.foodpanda.android.fragments.checkout.orderStatus.FullScreenMapContainerFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.jumiafood.android.R;

import unnamed.EventBus;
import unnamed.RedirectEvent;

public class OrderStatusActivity extends BaseOrderStatusActivity {

    /**
     * Holds the subscription's dispose method rather than the Disposable; it is run once in
     * onDestroy.
     */
    private Runnable disposeRedirectSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        // The translucent status flag is cleared first so that the status bar color below takes
        // effect.
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary));

        // The fragment is added only on a fresh start; after recreation the restored one is kept.
        // It receives the intent's extras.
        if (savedInstanceState == null) {
            ActiveOrderFragment activeOrderFragment = new ActiveOrderFragment();
            Bundle bundle = getIntent().getExtras();
            activeOrderFragment.setArguments(bundle);
            addFragment(activeOrderFragment, null,false, R.id.fragmentContainer);
        }
        hideToolbar();
        // The method reference binds to the returned Disposable, so running the Runnable disposes
        // exactly this subscription.
        disposeRedirectSubscription =
            EventBus.INSTANCE.listen(RedirectEvent.class).subscribe(this::onHomeRedirectEvent)::dispose;
        // The title is set even though the toolbar was hidden just above.
        setToolbarTitleRes(R.string.NEXTGEN_YOUR_ORDER);
    }

    @Override
    public void onDestroy() {
        // Nulling the field after running it makes sure the subscription is disposed at most once.
        if (disposeRedirectSubscription != null) {
            disposeRedirectSubscription.run();
            disposeRedirectSubscription = null;
        }
        super.onDestroy();
    }

    private void onHomeRedirectEvent(RedirectEvent event) throws Exception {
        Intent intent = new Intent(this, HomeActivity.class);
        // The new activity starts on every event; this activity is not finished, so it stays in
        // the task.
        startActivity(intent);
    }

    public void handleBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof ActionBarFragment) {
            ActionBarFragment barFragment = (ActionBarFragment) fragment;
            // When the current fragment reports it should show a back button, nothing happens
            // here.
            if (!barFragment.shouldShowBackButton()) {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

    public void showFullScreenMap(OrderStatusDetailsResponse orderStatusDetails, View imageView, Coordinates
        deliveryMan,
                                  Coordinates customer, Coordinates vendorLocation) {
        FullScreenMapContainerFragment fragment =
            FullScreenMapContainerFragment.newInstance(orderStatusDetails, deliveryMan, customer, vendorLocation);
        // The map fragment takes the same container, tagged with its class simple name; back returns
        // to the order.
        addFragment(fragment, FullScreenMapContainerFragment.class.getSimpleName(), true, R.id.fragmentContainer);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBackPressed();
                // The home event is always consumed here, whether or not handleBackPressed
                // navigated back.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
