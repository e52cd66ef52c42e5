/*
 * Shows an order's live tracking map full screen, with a minutes-left headline, a progress bar and
 * a tappable status banner. newInstance stores the order response and three coordinates as
 * arguments, onCreateView reads them back and creates the map as a child fragment, and
 * onViewCreated binds the views and shows the order's current status. The onEvent overloads then
 * push countdown, courier position, low-signal and status updates into the views, and
 * back-navigate on a closed order or a final status. updateStatus and showRiderArrived touch views
 * bound in onViewCreated, so events must not reach them before that.
 */
package com.global.foodpanda.android.fragments.checkout.orderStatus;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.Coordinates;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDisplay;
import com.jumiafood.android.R;

import unnamed.AppUtils;
import unnamed.AnimationUtils2;
import unnamed.StringResolver;
import unnamed.TimeLeftEvent;
import unnamed.TrackingMapFragment2;
import unnamed.CourierLocationEvent;
import unnamed.LowSignalEvent;
import unnamed.OrderClosedEvent;
import unnamed.OrderStatusChangedEvent;

public class FullScreenMapContainerFragment extends FoodpandaFragment implements View.OnClickListener {
    public FoodPandaTextView headline;
    public ProgressBar progressBar;
    public View liveTimerLabel;
    public TrackingMapFragment2 mapFragment;
    public Coordinates packageCoordinates, restaurantCoordinates, customerCoordinates;
    /**
     * Starts at 0, so the first updateStatus with any other code applies; for example stored 0 and
     * incoming 3 differ, so the text is set and the banner shown, while an incoming 0 is treated
     * as unchanged.
     */
    public int statusCode = 0;
    public long timeLeft = 0;
    public View rootConstraintContainer;
    public TextView statusText;
    public View topToast;
    public OrderStatusDetailsResponse orderDetailsResponse;
    public boolean isFinished = false;

    /**
     * The argument keys written here are the same ones onCreateView reads back.
     */
    public static FullScreenMapContainerFragment newInstance(OrderStatusDetailsResponse orderDetailsResponse,
                                                             Coordinates packageCoordinates,
                                                             Coordinates restaurantCoordinates,
                                                             Coordinates customerCoordinates) {
        Bundle args = new Bundle();
        args.putParcelable("order_details_response", orderDetailsResponse);
        args.putParcelable("package_coordinates", packageCoordinates);
        args.putParcelable("restaurant_coordinates", restaurantCoordinates);
        args.putParcelable("customer_coordinates", customerCoordinates);
        FullScreenMapContainerFragment fragment = new FullScreenMapContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.full_screen_map_layout, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            packageCoordinates = bundle.getParcelable("package_coordinates");
            restaurantCoordinates = bundle.getParcelable("restaurant_coordinates");
            customerCoordinates = bundle.getParcelable("customer_coordinates");
            orderDetailsResponse = bundle.getParcelable("order_details_response");
        }

        // A vendor without a name source falls back to an empty string as the map's vendor label.
        mapFragment = TrackingMapFragment2.newInstance(orderDetailsResponse.getVendor() != null ?
                        orderDetailsResponse.getVendor().getName() : "",
                packageCoordinates,
                restaurantCoordinates,
                customerCoordinates);

        // Checking the container first keeps a map fragment restored after recreation from being
        // added a second time; commitAllowingStateLoss lets the add go through even if state was
        // already saved.
        if (getChildFragmentManager().findFragmentById(R.id.map_fragment) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.map_fragment, mapFragment)
                    .commitAllowingStateLoss();
        }

        // Both the close button and the banner route to onClick.
        rootView.findViewById(R.id.close).setOnClickListener(this);
        rootConstraintContainer = rootView.findViewById(R.id.root_constraint_container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.time_bar);
        headline = view.findViewById(R.id.headline);
        liveTimerLabel = view.findViewById(R.id.live_timer_label);
        topToast = view.findViewById(R.id.top_toast);
        topToast.setOnClickListener(this);
        statusText = view.findViewById(R.id.order_status);
        // The initial status always goes through updateStatus first, so the banner text is set
        // even when the order has already arrived and the headline switches to the arrived
        // message.
        if (orderDetailsResponse != null) {
            final OrderStatusDisplay currentStatus = orderDetailsResponse.getCurrentStatus();
            final int statusCode = currentStatus.getOrderStatusCode();
            updateStatus(currentStatus.getMessage(), statusCode);
            if (statusCode == OrderStatusDisplay.ORDER_ARRIVED_AT_LOCATION) {
                showRiderArrived();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Close leaves the screen through back navigation; tapping the banner only hides it.
        switch (v.getId()) {
            case R.id.close:
                getActivity().onBackPressed();
                break;
            case R.id.top_toast:
                hideToast();
        }
    }

    public void onEvent(TimeLeftEvent event) {
        updateTimeLeft(event.getMinutesLeft(), event.getProgress());
    }

    public void onEvent(CourierLocationEvent event) {
        TrackingMapFragment2.updateCourierLocation(event.location);
    }

    public void onEvent(LowSignalEvent event) {
        Toast toast = Toast.makeText(getContext(),
                StringResolver.getInstance().getTranslatedString(getContext(), null, null, R.string.NEXTGEN_RIDER_LOW_SIGNAL), Toast.LENGTH_LONG);
        // The y offset is the root container's measured height plus 20, so a container 1000 px
        // tall puts the toast 1020 px above the bottom.
        toast.setGravity(Gravity.BOTTOM, 0, rootConstraintContainer.getMeasuredHeight() + 20);
        toast.show();
    }

    public void onEvent(OrderClosedEvent event) {
        getActivity().onBackPressed();
    }

    public void onEvent(OrderStatusChangedEvent event) {
        final int statusCode = event.getStatusCode();
        // A final status closes this screen through back navigation. ORDER_ARRIVED_AT_LOCATION
        // skips updateStatus, so the stored statusCode keeps its previous value.
        if (!AppUtils.containsInt(OrderStatusDisplay.FINAL_STATUSES, statusCode)) {
            if (statusCode == OrderStatusDisplay.ORDER_ARRIVED_AT_LOCATION) {
                showRiderArrived();
            } else {
                updateStatus(event.getMessage(), statusCode);
            }
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Acts only when the code changes, so a new message arriving with the same code is ignored; an
     * empty message hides the banner instead of showing blank text. With stored 2, ("On the way",
     * 3) sets the text and shows the banner, and a following ("Late", 3) does nothing.
     */
    public final void updateStatus(String message, int statusCode) {
        if (this.statusCode != statusCode) {
            this.statusCode = statusCode;
            if (!message.isEmpty()) {
                statusText.setText(message);
                showToast();
            } else {
                hideToast();
            }
        }
    }

    public final void updateTimeLeft(long minutes, int progress) {
        // The translated template is formatted with the minutes as a string, so 12 minutes fills
        // the template's placeholder with "12".
        headline.setText(String.format(StringResolver.getInstance().translate(getContext(), null, getString(R.string.NEXTGEN_MINUTES_LEFT_PARAM)), String.valueOf(minutes)));
        progressBar.setProgress(progress);
    }

    public final void showRiderArrived() {
        // The progress bar is hidden here, and nothing in this class makes it visible again.
        progressBar.setVisibility(View.GONE);
        headline.setText(StringResolver.getInstance().translate(getContext(), null, getString(R.string.NEXTGEN_RIDER_ARRIVED)));
    }

    public final void hideToast() {
        AnimationUtils2.hide(topToast);
    }

    public final void showToast() {
        AnimationUtils2.show(topToast);
    }
}
