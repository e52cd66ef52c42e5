/*
 * Shows the live status screen for one order. It loads the order details, draws the status
 * timeline, basket and taxes, and runs a countdown to delivery; while the order is out for
 * delivery it also polls the courier position and shows a tracking map. Data arrives through
 * LiveData observers registered in onViewCreated, and onOrderDetailsResult is the hub that updates
 * views, stores the last order, starts or stops timers and restarts courier polling. Three
 * Handlers re-post refresh, courier and delivery-estimate jobs at 60 s, 100 s and 180 s, and each
 * reschedule removes the pending callback first. The countdown is a static OrderCountDownTimer
 * shared by every instance, and it calls back into onProgress and onFinish.
 */
package com.global.foodpanda.android.fragments.checkout.orderStatus;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.activities.OrderStatusActivity;
import com.global.foodpanda.android.custom.views.FoodPandaButton;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.custom.views.checkout.CartTaxesView;
import com.global.foodpanda.android.custom.views.checkout.OrderStatusFinishedView;
import com.global.foodpanda.android.data.models.Coordinates;
import com.global.foodpanda.android.data.models.PackagePositionInfo;
import com.global.foodpanda.android.data.models.checkout.LastOrder;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.global.foodpanda.android.data.models.checkout.VendorCartResult;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDate;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDisplay;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse;
import com.global.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.sprinklr.SprinklrActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderActionsViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderStatusViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderViewModel;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.jumiafood.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import unnamed.ReportLateOrderEvent;
import unnamed.StringResolver;
import unnamed.TimeLeftEvent;
import unnamed.ProgressCountDownTimer;
import unnamed.AppUtils;
import unnamed.OrderClosedEvent;
import unnamed.Navigator;
import unnamed.TrackingMapFragment;
import unnamed.ResultStatus;
import unnamed.HelpDialogFragment;
import unnamed.MapClickListener;
import unnamed.DateFormatter;
import unnamed.OrderRefreshFailedEvent;
import unnamed.PermissionHelper;
import io.reactivex.disposables.Disposable;
import unnamed.OrderCountDownTimer;
import unnamed.AdRequestFactory;
import unnamed.EventBus;
import unnamed.OrderStatusListAdapter;
import unnamed.AppPreferences;
import unnamed.LocationTracker;
import unnamed.OrderOutcomeDialog;
import unnamed.CourierLocationEvent;
import unnamed.Resource;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.LowSignalEvent;
import unnamed.ShowHelpEvent;
import unnamed.BasketProductsAdapter;
import unnamed.PagerContracts;
import unnamed.CallRiderListener;
import unnamed.LastOrderNotifier;
import unnamed.AdViewFactory;
import unnamed.OrderStatusChangedEvent;
import unnamed.AnalyticsConstants;
import unnamed.RequestLocationEvent;
import unnamed.FirebaseEventTracker;
import unnamed.ErrorResult;

/**
 * It acts as the countdown listener (onProgress, onFinish), the finished-view listener
 * (onFinished), the click handler for the header and reorder buttons, the call-rider listener and
 * the rating listener for the status list adapter.
 */
public class ActiveOrderFragment extends Hilt_ActiveOrderFragment implements OrderStatusFinishedView.FinishedListener,
        ProgressCountDownTimer.Listener, View.OnClickListener, CallRiderListener, OrderStatusListAdapter.RatingListener {

    /**
     * Because it is static, one timer is shared by all instances of this fragment. cancelCountdown
     * in any instance stops and clears it, and startCountdownIfNeeded will not start a new one
     * while it is non-null.
     */
    public static OrderCountDownTimer countdownTimer;
    /**
     * Holds the latest order details from a successful load and is null until the first one
     * arrives. hasCustomerPhone, addReviewItem, updateLateBanner, isOrderStale and maybeShowRating
     * read it without a null check, so they must run only after a load.
     */
    public OrderStatusDetailsResponse detail;
    public static int markedAsLate;
    public RecyclerView recyclerBasket, recyclerStatus;
    public View deliveryAddressContainer;
    public TextView deliveryAddressText, orderCodeText;
    public ImageView copyOrderCodeButton;
    public CartTaxesView cartTaxesView;
    public TextView vendorNameText;
    public ProgressBar progressView;
    public FoodPandaTextView lateText;
    public View liveTimerLabel;
    /**
     * The vendor used for the header, reorder, opening the vendor page and binding taxes. onCreate
     * sets it from the arguments, the saved state or the shopping cart, and any successful details
     * response that names a vendor replaces it.
     */
    public VendorOrderHistory vendor;
    public int orderIndex = -1;
    public FoodPandaTextView headlineText;

    public String orderId;
    /**
     * True only when the arguments carry is_order_final. It picks the history layout over the live
     * one, skips the late banner and controls when the last order is stored. newInstance never
     * sets it, so fragments created there start as live orders.
     */
    public boolean isFinal = false;
    public boolean isReorderable = false;
    public ConstraintLayout rootLayout;
    public View reorderViews;
    /**
     * Stays null until showTrackingMap adds the map. onCourierPosition uses this null check to
     * choose between creating the map and only moving the courier marker.
     */
    public TrackingMapFragment trackingMapFragment;
    public View mapContainer;
    public Coordinates courierCoordinates;
    public Coordinates vendorCoordinates;
    public View topContainer;
    /**
     * addStatusItems sets this from the current status before addReviewItem reads it, which keeps
     * the review row off cancelled orders.
     */
    public boolean notCanceled = false;
    /**
     * onFinish and hideLiveTimer set it, and nothing in this class clears it. Together with
     * isInDelivery it decides whether the late banner shows.
     */
    public boolean isLate = false;
    public ConstraintLayout helpView;
    public LastOrder lastOrder;
    /**
     * The customer position for the map and the delivery estimate. It is filled by whichever comes
     * first: a GPS fix in onLocationChanged, the position in the courier response, or
     * setupLocationFallback.
     */
    public Coordinates customerCoordinates;
    // Tracking
    public long stillDate = 0;
    /**
     * Only checkStill writes this and stillDate. stillDate holds the epoch-millisecond time of the
     * first poll at which the courier had not moved, and it is 0 whenever the courier has moved or
     * the comparison failed.
     */
    public boolean isStill = false;
    // Flags to show dialogs
    public boolean showCourierDialog = true;
    public boolean showCourierLostDialog = true;
    /**
     * Starts true, and only startCountdownFromEstimate clears it. While it is true, onProgress
     * shows the timer's own percentage and onFinish marks the order late. Once it is false, the
     * bar comes from calcProgress and a finished countdown does not set isLate.
     */
    public boolean isProgressGuessedFromCourier = true;
    /**
     * A shared guard so the first delivery-estimate request happens once, whether it comes from
     * useBaseGpsLocation or from onCourierPosition. Later estimates come only from the 180 s route
     * reschedule.
     */
    public boolean fetchedLocation = false;
    /**
     * Reset in onCreate and set when a rating dialog is shown, so automatic rating prompts appear
     * at most once per fragment. Forced prompts from onRate ignore it.
     */
    public boolean ratingConsumed = false;
    // Handlers
    public final Handler handler = new Handler();
    public final Handler courierHandler = new Handler();
    public final Handler routeHandler = new Handler();

    /**
     * Kept so that onEvent does not create a second help dialog while one is visible.
     */
    public HelpDialogFragment helpDialogFragment;
    /**
     * Holds the event-bus subscriptions from observeViewModels. onDestroyView clears it so a
     * recreated view can add new ones, and onDestroy disposes it for good.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Created in onCreateView. orderViewModel and orderStatusViewModel are scoped to this
     * fragment. orderActionsViewModel is scoped to the hosting activity, so any other fragment in
     * that activity that asks for it gets the same instance.
     */
    public OrderViewModel orderViewModel;
    public OrderActionsViewModel orderActionsViewModel;
    public OrderStatusViewModel orderStatusViewModel;

    /**
     * Built once so the same instance can be passed to removeCallbacks. A new lambda made at each
     * call would not match the queued one and could not be removed.
     */
    public final Runnable runnable = this::refreshOrderList;
    public final Runnable courierRunnable = this::fetchCourierPosition;
    public final Runnable routeRunnable = this::fetchDeliveryEstimate;

    /**
     * The keys written here are the ones onCreate reads: oc for the order id, vendor, and
     * isReorderAvailable. A null id leaves orderId null, and refreshOrderList then never loads
     * anything.
     */
    public static ActiveOrderFragment newInstance(String id, VendorOrderHistory vendor, boolean isReorderable) {
        ActiveOrderFragment activeOrderFragment = new ActiveOrderFragment();
        Bundle args = new Bundle();
        args.putString("oc", id);
        args.putParcelable("vendor", vendor);
        args.putBoolean("isReorderAvailable", isReorderable);
        activeOrderFragment.setArguments(args);
        return activeOrderFragment;
    }

    /**
     * Receives the outcome of the cart vendor check started by reorder. Only on true does it copy
     * vendor into detail, make it the cart's current vendor and open the vendor screen with the
     * whole detail under reorder_stuff. On false nothing happens.
     */
    private void onVendorCheckResult(Boolean valid) {
        if (valid) {
            detail.setVendor(vendor);
            if (detail.getVendor() != null) {
                ShoppingCart.updateCurrentVendor(new Vendor(detail.getVendor()));
            }
            Intent intent = Navigator.getRestaurantIntent(getActivity());
            intent.putExtra("reorder_stuff", detail);
            FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getOrdersStatusReorder());
            startActivity(intent);
        }
    }

    /**
     * Handles the activity-scoped order status result. Success calls refreshOrderList, so the full
     * details are fetched again. Success and failure both call onLoadingCounterChanged(true, 0),
     * and loading calls onNetworkLoadingChanged.
     */
    private void onOrderListResult(@Nullable Resource<OrderStatusListResponse> resource) {
        if (resource != null) {
            switch (resource.getStatus()) {
                case SUCCESS: {
                    OrderStatusListResponse response = resource.getData();
                    refreshOrderList();
                    onLoadingCounterChanged(true, 0);
                    break;
                }
                case LOADING:
                    onNetworkLoadingChanged(true, 0);
                    break;
                case FAILURE:
                    onLoadingCounterChanged(true, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the courier poll result. Success goes to onCourierPosition, which schedules the next
     * poll itself. Failure removes any pending poll and reschedules fetchCourierPosition in 100 s.
     * Loading and other statuses leave the schedule unchanged.
     */
    private void onPackagePositionResult(@Nullable Resource<PackagePositionInfo> resource) {
        if (resource == null) {
            return;
        }
        if (resource.getStatus() == ResultStatus.SUCCESS) {
            onCourierPosition(resource.getData());
        } else if (resource.getStatus() == ResultStatus.FAILURE) {
            courierHandler.removeCallbacks(courierRunnable);
            courierHandler.postDelayed(courierRunnable, 100000);
        }
    }

    /**
     * Handles the delivery estimate result the same way as the courier result, but retries after
     * 180 s on failure. On success, onEstimateAvailable does the rescheduling.
     */
    private void onEstimateResult(@Nullable Resource<PackagePositionInfo> resource) {
        if (resource == null) {
            return;
        }
        if (resource.getStatus() == ResultStatus.SUCCESS) {
            onEstimateAvailable(resource.getData());
        } else if (resource.getStatus() == ResultStatus.FAILURE) {
            routeHandler.removeCallbacks(routeRunnable);
            routeHandler.postDelayed(routeRunnable, 180000);
        }
    }

    /**
     * Stored in a field so that removeLocationListener in onDestroyView gets the same instance
     * that observeViewModels added.
     */
    private final LocationListener locationListener = this::onLocationChanged;

    /**
     * Acts only while the tracker is requesting updates, so fixes that arrive after it stops are
     * ignored. The first fix with both coordinates starts the map, triggers the once-only estimate
     * through useBaseGpsLocation and stops updates.
     */
    private void onLocationChanged(Location location) {
        LocationTracker locationTracker = LocationTracker.INSTANCE;
        if (locationTracker.isRequestingUpdates()) {
            if (location != null) {
                customerCoordinates = new Coordinates(location.getLatitude(), location.getLongitude());
                if (customerCoordinates.getLatitude() != null && customerCoordinates.getLongitude() != null) {
                    animateMapThenTrack(customerCoordinates);
                    useBaseGpsLocation();
                    locationTracker.stopLocationUpdates();
                }
            }
        }
    }

    /**
     * This receives the event published by updateLateBanner. It is forwarded only while
     * parentCallback is set.
     */
    private void onReportLateOrder(ReportLateOrderEvent event) throws Exception {
        // The event value says whether the order is delayed. updateLateBanner in this class posts
        // it with true.
        if (parentCallback != null) {
            orderActionsViewModel.requestOrderDelayed(orderId, event.getValue().booleanValue());
        }
    }

    /**
     * This runs from a delayed post, and the fragment may be gone by then, so it checks isAdded
     * and isDetached before touching views.
     */
    private void showStatusDelayed(OrderStatusDisplay status) {
        if (isAdded() & !isDetached()) {
            showStatus(status);
        }
    }

    /**
     * The hub for each order details load. Success with data updates views and state, then
     * returns. Success without data and failure both fall through to the end, which retries in 60
     * s, posts OrderRefreshFailedEvent and shows an error toast. Loading or any other status
     * returns without doing anything. For example, a FAILURE resource skips the switch body,
     * reaches the retry block and queues refreshOrderList a minute later.
     */
    private void onOrderDetailsResult(Resource<OrderStatusDetailsResponse> resource) {
        if (resource != null) {
            switch (resource.getStatus()) {
                case SUCCESS:
                    if (resource.getData() != null) {
                        resource.getData().isTemporary();
                        // detail is replaced even when the fragment is not added, so later timers
                        // and helpers see the newest response.
                        detail = resource.getData();
                        // View updates run only while the fragment is attached. Otherwise only a
                        // refresh in 60 s is scheduled, and the steps after this block still run:
                        // the status list, the courier poll and the status event.
                        if (isAdded() & !isDetached()) {
                            onLoadingCounterChanged(false, 0);
                            rootLayout.setVisibility(View.VISIBLE);
                            // A vendor in the response replaces the one from the arguments.
                            // Without one, the earlier vendor stays.
                            if (detail.getVendor() != null) {
                                vendor = detail.getVendor();
                            }
                            if (vendor != null) {
                                vendorNameText.setText(vendor.getName());
                            }
                            OrderStatusDisplay status = resource.getData().getCurrentStatus();
                            if (status != null) {
                                int code = status.getOrderStatusCode();
                                // Cancelled orders stop every pending refresh.
                                if (code == OrderStatusDisplay.ORDER_DELIVERED || code == OrderStatusDisplay.ORDER_ARRIVED_AT_LOCATION || code == OrderStatusDisplay.ORDER_CANCELED || code == OrderStatusDisplay.ORDER_DECLINED_RESTAURANT) {
                                    // Only a delivered order collapses the map.
                                    if (code == OrderStatusDisplay.ORDER_DELIVERED) {
                                        collapseMapContainer();
                                    }
                                    // For delivered, arrived, cancelled or restaurant-declined
                                    // codes, this hides the last-order button, cancels the
                                    // countdown, lets the reorder views appear and removes all
                                    // three polling jobs. scheduleRefresh below still queues a
                                    // details refresh in 60 s.
                                    AppPreferences.INSTANCE.setShowLastOrderButton(false);
                                    cancelCountdown();
                                    updateVendorAvailability();
                                    courierHandler.removeCallbacks(courierRunnable);
                                    handler.removeCallbacks(runnable);
                                    routeHandler.removeCallbacks(routeRunnable);
                                } else {
                                    boolean automatedDeliveryTimeEnabled = ApiConfigurationViewModel.Companion.getInstance()
                                            .isAutomatedDeliveryTimeEnabled();
                                    // This is equivalent to !(automated && code == ORDER_ON_THE_WAY). When
                                    // automated delivery time is on and the code is ORDER_ON_THE_WAY, the
                                    // countdown comes from the delivery estimate path
                                    // (onEstimateAvailable). Here only the live timer is hidden,
                                    // once the delivery time has passed.
                                    if (automatedDeliveryTimeEnabled && code != OrderStatusDisplay.ORDER_ON_THE_WAY || !automatedDeliveryTimeEnabled) {
                                        startCountdownIfNeeded(resource.getData());
                                        showStatus(resource.getData().getCurrentStatus());
                                    } else if (DateFormatter.timeDifference(detail.getDeliveryTime().getAsCalendar(), Calendar.getInstance()) < 0) {
                                        // hideLiveTimer also marks the order late when its code is
                                        // a final or preparing code.
                                        hideLiveTimer(detail.getCurrentStatus().getOrderStatusCode());
                                    }
                                }
                                // Runs for every non-null status, including final and cancelled
                                // ones, so the details keep refreshing every minute until
                                // onDestroy removes the job.
                                scheduleRefresh(60000);
                            } else {
                                // With no current status, the order is shown as cancelled: the
                                // countdown stops, the cancel headline shows and the progress bar
                                // is hidden. This branch schedules no refresh.
                                cancelCountdown();
                                showCanceledText();
                                progressView.setVisibility(View.GONE);
                                updateVendorAvailability();
                            }
                            // A missing order time falls back to now, so the stored last order
                            // gets the current time instead.
                            Calendar orderDate;
                            if (resource.getData().getOrderedAt() == null) {
                                orderDate = Calendar.getInstance();
                            } else {
                                orderDate = resource.getData().getOrderedAt().getAsCalendar();
                            }
                            AppPreferences sessionStore = AppPreferences.INSTANCE;
                            LastOrder lastOrderRecord = sessionStore.getLastOrder();
                            // Starts as a non-null empty value so the check below has something to
                            // compare when no last order is stored. getOrderCode may still return
                            // null, and that check handles it.
                            String orderRecordCode = "";
                            if (lastOrderRecord != null) {
                                orderRecordCode = lastOrderRecord.getOrderCode();
                            }

                            if (resource.getData().getCurrentStatus() != null) {
                                if (resource.getData().getVendor() != null) {
                                    // Rebuilt only when the response names a vendor. Otherwise
                                    // lastOrder keeps whatever an earlier response set, which may
                                    // be null. The sixth argument is true for every status code
                                    // other than 16.
                                    lastOrder = new LastOrder(orderId,
                                            resource.getData().getVendor().name,
                                            resource.getData().getVendor().getLogo(),
                                            resource.getData().getVendor().getId(),
                                            orderDate.getTimeInMillis(),
                                            resource.getData().getCurrentStatus().getOrderStatusCode() != 16,
                                            resource.getData().isPickup()
                                    );
                                }

                                // Stores the order when it is a live order, or when a history
                                // order is the one already stored as the last order. For example,
                                // isFinal true with a stored code equal to orderId gives true, so
                                // the stored record is overwritten with the fresh status.
                                if (!isFinal || orderRecordCode != null && orderRecordCode.equals(orderId)) {
                                    // Persist the last order and notify about it
                                    sessionStore.setLastOrder(lastOrder);
                                    LastOrderNotifier.INSTANCE.onLastOrderChanged(lastOrder);
                                }
                            }

                            // Pickup orders hide the address row. The hide is posted to this
                            // thread's message queue, so it runs after the current message
                            // finishes.
                            if (resource.getData().isDelivery()) {
                                deliveryAddressText.setText(detail.getDeliveryAddressString());
                            } else {
                                new Handler().post(this::hideDeliveryAddress);
                            }

                            // Without a vendor, a VendorOrderHistory is built from the first
                            // vendor result in the cart so the taxes view still gets the service
                            // fee and tax. Each one is enabled only when its total is above 0.
                            if (vendor == null) {
                                VendorOrderHistory vendorOrderHistory = new VendorOrderHistory();

                                VendorCartResult vendorResult = resource.getData().getShoppingCartResponse().getVendorResults().get(0);

                                if (vendorResult != null) {

                                    vendorOrderHistory.setId(vendorResult.getVendorId());

                                    double serviceFeePercent = vendorResult.getServiceFeeTotal();
                                    double vatPercentageForService = vendorResult.getServiceTaxTotal();

                                    if (serviceFeePercent > 0) {
                                        vendorOrderHistory.setServiceFeePercent(serviceFeePercent);
                                        vendorOrderHistory.setServiceFeeEnabled(true);
                                    }

                                    if (vatPercentageForService > 0) {
                                        vendorOrderHistory.setServiceTaxEnabled(true);
                                        vendorOrderHistory.setServiceTaxPercent(vatPercentageForService);
                                    }
                                }

                                cartTaxesView.bindCart(resource.getData().getShoppingCartResponse(), vendorOrderHistory, resource.getData().expeditionType);
                            } else {
                                cartTaxesView.bindCart(resource.getData().getShoppingCartResponse(), vendor, resource.getData().expeditionType);
                            }
                            cartTaxesView.setIsCoinsDiscountVisible(true);
                            // The copy action uses the code returned by the server, not the id
                            // passed in.
                            final String orderCode = detail.getOrderCode();

                            orderCodeText.setText(orderCode);
                            copyOrderCodeButton.setOnClickListener(v -> copyOrderCode(orderCode, v));
                            // showStatus reads measured heights, which are 0 before the first
                            // measure pass. Posting it 30 ms later gives a layout pass the chance
                            // to run first, and showStatusDelayed checks again that the fragment
                            // is attached.
                            new Handler().postDelayed(() -> showStatusDelayed(status), 30);
                        } else {
                            scheduleRefresh(60000);
                        }
                        // Runs whether or not the fragment is attached, and rebuilds the status
                        // timeline and basket from this response.
                        populateOrderDetails(resource.getData(), true);
                        OrderStatusDisplay orderStatus = resource.getData().getCurrentStatus();
                        // Each successful load restarts courier polling; this is how polling
                        // resumes after onPause removed it. shouldPollCourier decides whether a
                        // request is actually sent.
                        fetchCourierPosition();
                        if (orderStatus != null) {
                            // Listeners on the default bus receive the message and code of each
                            // loaded status.
                            de.greenrobot.event.EventBus.getDefault().post(new OrderStatusChangedEvent(orderStatus.getMessage(), orderStatus.getOrderStatusCode()));
                            // Final codes offer the rating prompt automatically, subject to the
                            // once-only checks in maybeShowRating.
                            if (AppUtils.containsInt(OrderStatusDisplay.FINAL_STATUSES, orderStatus.code)) {
                                maybeShowRating(false);
                            }
                        }
                        return;
                    }
                    break;
                case FAILURE:
                    break;
                default:
                    return;
            }
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 60000);
            // Tells other listeners that the refresh failed; the retry above is already queued.
            EventBus.INSTANCE.post(OrderRefreshFailedEvent.INSTANCE);
            Toast.makeText(this.requireContext(), StringResolver.getInstance().getLocalizedString(requireContext(), R.string.NEXTGEN_UNKNOWN_ERROR_APPEARED), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when the response has no status list. Otherwise addStatusItems may extend the
     * list first, the basket adapter is replaced when showProducts is set, and the status adapter
     * is built in a later post.
     */
    public final void populateOrderDetails(OrderStatusDetailsResponse response, boolean showProducts) {
        if (response.getOrderStatusList() != null) {
            ArrayList<OrderStatusDisplay> statusList = response.getOrderStatusList();
            addStatusItems(statusList, response);
            if (showProducts) {
                ArrayList<VendorCartProductResult> products = response.getShoppingCartResponse().getProducts();
                BasketProductsAdapter productsAdapter = new BasketProductsAdapter(getContext(), products, null, true);
                recyclerBasket.setAdapter(productsAdapter);
            }
            // Posted so the status adapter is created after the current message finishes. A
            // missing review counts as rating 0.
            new Handler().post(() -> {
                int rating = response.getOrderReview() != null ? response.getOrderReview().getRating() : 0;
                setupStatusList(statusList, rating, isFinalStatus(response));
            });
        }
    }

    /**
     * Shows the minutes-left headline and sets the bar. At exactly 1 minute it uses the singular
     * string and fills the bar to 100, whatever the percentage. For example, percentage 62.7 with
     * 8 minutes sets progress to 62, because the cast truncates.
     */
    public final void updateCountdown(double percentage, long minutesLeft) {
        if (isAdded() & !isDetached()) {
            liveTimerLabel.setVisibility(View.VISIBLE);
            if (minutesLeft == 1) {
                headlineText.setText(String.format(StringResolver.getInstance().localize(getContext(), null,
                        getString(R.string.NEXTGEN_MINUTE_LEFT_PARAM)), String.valueOf(minutesLeft)));
                progressView.setProgress(100);
            } else {
                headlineText.setText(String.format(StringResolver.getInstance().localize(getContext(), null,
                        getString(R.string.NEXTGEN_MINUTES_LEFT_PARAM)), String.valueOf(minutesLeft)));
                // Progress bar.
                progressView.setProgress((int) percentage);
            }
        }
        // Let any listener know that we have the update
        de.greenrobot.event.EventBus.getDefault().post(new TimeLeftEvent(minutesLeft, (int) percentage));
    }

    /**
     * Must run after the view exists, because the LiveData observers bind to
     * getViewLifecycleOwner; onViewCreated calls it. The two event-bus subscriptions go into
     * compositeDisposable so onDestroyView can drop them.
     */
    public final void observeViewModels() {
        LocationTracker.INSTANCE.addLocationListener(locationListener);
        Disposable reportLateDisposable = EventBus.INSTANCE.listen(ReportLateOrderEvent.class).subscribe(this::onReportLateOrder);
        Disposable errorDisposable = EventBus.INSTANCE.listen(ErrorResult.class).subscribe(error -> Toast.makeText(requireContext(), error.getError(), Toast.LENGTH_SHORT).show());
        orderActionsViewModel.getOrderStatusResult().observe(getViewLifecycleOwner(), this::onOrderListResult);
        orderViewModel.getPackageLocationData().observe(getViewLifecycleOwner(), this::onPackagePositionResult);
        compositeDisposable.add(reportLateDisposable);
        compositeDisposable.add(errorDisposable);
        orderViewModel.getEstimatedDeliveryTimeData().observe(getViewLifecycleOwner(), this::onEstimateResult);
        observeOrderDetails();
    }

    /**
     * Called when the countdown ends. It fills the bar, asks for fresh details and clears the
     * static timer so startCountdownIfNeeded can start another.
     */
    @Override
    public void onFinish() {
        if (isProgressGuessedFromCourier) {
            isLate = true;
        }
        progressView.setProgress(100);
        refreshOrderList();
        countdownTimer = null;
    }

    @Override
    public void onProgress(float percent, long minutes) {
        // For a countdown based on the estimate, calcProgress recomputes the bar from the order
        // time instead of using the timer's own percent.
        updateCountdown(isProgressGuessedFromCourier ? percent : calcProgress(minutes), minutes);
    }

    /**
     * Places the status list under the header, and under the map as well when a map exists, the
     * courier signal is good and the order is not delivered. Otherwise the top margin is 97% of
     * the header height; a 200 px header gives 200 - 6 = 194. Final, cancelled and arrived codes
     * then replace the headline and hide the bar. The isCourierSignalOk call here can show its
     * toasts.
     */
    public final void showStatus(OrderStatusDisplay status) {
        if (status != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);

            int orderStatusCode = status.getOrderStatusCode();

            if (topContainer != null) {
                if (trackingMapFragment != null && isCourierSignalOk() && orderStatusCode != OrderStatusDisplay.ORDER_DELIVERED) {
                    // With a good courier signal and an order not yet delivered, the status list is
                    // pushed below both the header and the map.
                    constraintSet.setMargin(R.id.order_status_container, ConstraintSet.TOP, topContainer.getMeasuredHeight()
                            + mapContainer.getMeasuredHeight());
                } else {
                    constraintSet.setMargin(R.id.order_status_container, ConstraintSet.TOP, topContainer.getMeasuredHeight() - (int) (topContainer.getMeasuredHeight() * 0.03));
                }
            }

            constraintSet.applyTo(rootLayout);

            // ORDER_ARRIVED_AT_LOCATION is grouped with final and cancelled statuses here, so it also
            // hides the progress bar, but it shows the rider-arrived headline and keeps the live timer
            // label.
            if (AppUtils.containsInt(OrderStatusDisplay.FINAL_STATUSES, orderStatusCode) || AppUtils.containsInt(OrderStatusDisplay.CANCELED_STATUSES, orderStatusCode)
                    || orderStatusCode == OrderStatusDisplay.ORDER_ARRIVED_AT_LOCATION) {
                if (AppUtils.containsInt(OrderStatusDisplay.FINAL_STATUSES, orderStatusCode)) {
                    headlineText.setText(StringResolver.getInstance().localize(getContext(), null, getString(R.string.NEXTGEN_ORDER_DELIVERED)));
                    liveTimerLabel.setVisibility(View.GONE);
                } else if (AppUtils.containsInt(OrderStatusDisplay.CANCELED_STATUSES, orderStatusCode)) {
                    showCanceledText();
                } else if (orderStatusCode == OrderStatusDisplay.ORDER_ARRIVED_AT_LOCATION) {
                    headlineText.setText(StringResolver.getInstance().localize(getContext(), null, getString(R.string.NEXTGEN_RIDER_ARRIVED)));
                    liveTimerLabel.setVisibility(View.VISIBLE);
                }
                progressView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Creates a new adapter on every call and passes this fragment for the listener arguments.
     * hasCustomerPhone reads detail, so detail must be set before this runs.
     */
    public final void setupStatusList(ArrayList<OrderStatusDisplay> list, int rating, boolean finalStatus) {
        OrderStatusListAdapter statusAdapter = new OrderStatusListAdapter(getContext(), list, vendor, this, this, rating, hasCustomerPhone(), finalStatus);
        recyclerStatus.setAdapter(statusAdapter);
    }

    /**
     * fetchedLocation lets the body run once per instance. It requests the estimate and shows a
     * toast through the application context, which does not depend on the fragment being attached.
     */
    public final void useBaseGpsLocation() {
        if (!fetchedLocation) {
            fetchedLocation = true;
            fetchDeliveryEstimate();
            JumiaFoodApplication.Companion app = JumiaFoodApplication.Companion;
            AppUtils.showToast(app.getInstance(), StringResolver.getInstance().localize(app.getInstance(), null, getString(R.string.NEXTGEN_DT_BASEDGPS)));
        }
    }

    /**
     * With a good courier signal, a non-zero estimate restarts the countdown from that many
     * minutes, and 0 falls back to the delivery time in detail. The estimate is fetched again
     * every 180 s whatever the signal.
     */
    public final void onEstimateAvailable(PackagePositionInfo info) {
        int minutes = info.getEstimatedDeliveryTime();
        if (isCourierSignalOk()) {
            if (minutes != 0) {
                startCountdownFromEstimate(minutes);
            } else {
                startCountdownIfNeeded(detail);
            }
        }
        routeHandler.removeCallbacks(routeRunnable);
        routeHandler.postDelayed(routeRunnable, 180000);
    }

    /**
     * Added rows end up at the front through a reverse, append, reverse sequence. For example, [A,
     * B, C] becomes [C, B, A], then [C, B, A, X], then [X, A, B, C]. The list is left unchanged
     * without a current status.
     */
    public final void addStatusItems(ArrayList<OrderStatusDisplay> list, OrderStatusDetailsResponse resource) {
        OrderStatusDisplay currentStatus = resource.getCurrentStatus();
        if (currentStatus != null) {
            Collections.reverse(list);
            Date date = new Date();
            int code = currentStatus.getOrderStatusCode();
            notCanceled = !AppUtils.containsInt(OrderStatusDisplay.CANCELED_STATUSES, code);
            boolean isInProgress = AppUtils.containsInt(OrderStatusDisplay.PREPARING_STATUSES, code);
            if (isInProgress) {
                // The call-vendor item is added only for a late order and when calling the vendor
                // is enabled.
                if (code == OrderStatusDisplay.ORDER_LATE && resource.isCallVendorEnabled()) {
                    addCallVendorItem(list, date);
                }
            } else if (AppUtils.containsInt(OrderStatusDisplay.FINAL_STATUSES, code)) {
                addReviewItem(list, date);
            }
            // Runs for every current status, so the late banner is recomputed on each load.
            updateLateBanner(isInProgress, resource.hasBeenReportedLate);
            Collections.reverse(list);
        }

    }

    /**
     * Moves the status list below the header plus the map with a 300 ms ChangeBounds transition,
     * and the listener is notified as the transition runs. Each call also logs the show-map
     * analytics event.
     */
    public final void animateMapMargin(Transition.TransitionListener listener) {
        FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getOrdersStatusShowMap());
        ConstraintSet set = new ConstraintSet();
        //Clone the positionContainer to move the tracking view down
        set.clone(rootLayout);
        Transition transition = new ChangeBounds();
        transition.setDuration(300);
        transition.addListener(listener);
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        if (topContainer != null & mapContainer != null) {
            set.setMargin(R.id.order_status_container, ConstraintSet.TOP,
                    topContainer.getMeasuredHeight() + mapContainer.getMeasuredHeight());
            set.applyTo(rootLayout);
        }
    }

    /**
     * Once the order leaves the polled statuses, the result is ignored and further polling is
     * stopped. Otherwise checkStill compares the new position with the previous courierCoordinates
     * before they are replaced, so the order of the next two lines matters.
     */
    public final void onCourierPosition(PackagePositionInfo info) {
        if (shouldPollCourier()) {
            checkStill(info.getPackagePosition());
            courierCoordinates = info.getPackagePosition();
            // A customer position from GPS or the saved address is kept; the server's customer
            // position only fills a gap.
            if (customerCoordinates == null || customerCoordinates.getLatitude() == null) {
                customerCoordinates = info.getCustomerPosition();
            }
            if (isCourierSignalOk()) {
                // On the first result with a good signal, vendor coordinates are built (empty when
                // the vendor has no latitude). The map then opens after the margin animation, or
                // setupLocationFallback runs when no customer position is known yet.
                if (trackingMapFragment == null) {
                    vendorCoordinates = new Coordinates();
                    if (vendor != null && vendor.getLatitude() != null) {
                        vendorCoordinates = new Coordinates(vendor.getLatitude(),
                                vendor.getLongitude());
                    }
                    if (customerCoordinates != null && customerCoordinates.getLatitude() != null) {
                        animateMapThenTrack(customerCoordinates);
                    } else {
                        setupLocationFallback();
                    }
                } else {
                    // Later results show again a map that collapseMapContainer hid, and move the
                    // courier marker through both an event and the static setter.
                    if (mapContainer.getVisibility() == View.INVISIBLE) {
                        showMapWithTransition();
                    }
                    de.greenrobot.event.EventBus.getDefault().post(new CourierLocationEvent(info.getPackagePosition()));
                    TrackingMapFragment.setPackageCoordinates(info.getPackagePosition());
                }
            } else {
                // A courier that has stayed still for five minutes or more collapses the map, and
                // polling continues below.
                collapseMapContainer();
            }
            // The delivery estimate is requested once, through the same fetchedLocation flag as
            // useBaseGpsLocation, and not while the rider has arrived. This requires a
            // current status.
            if (detail != null && detail.getCurrentStatus().code != OrderStatusDisplay.ORDER_ARRIVED_AT_LOCATION && !fetchedLocation) {
                fetchedLocation = true;
                fetchDeliveryEstimate();
            }
            // The next poll is queued 100 s out; onPause removes it.
            courierHandler.removeCallbacks(courierRunnable);
            courierHandler.postDelayed(courierRunnable, 100000);
        } else {
            courierHandler.removeCallbacks(courierRunnable);
        }
    }


    @Override
    public void showCallRiderDialog() {
        // Builds a dialog that cannot be cancelled, so only the negative button closes it. The
        // positive button opens the dialer with the order phone through ACTION_DIAL, which needs
        // no call permission. A failure to start the activity is recorded instead of thrown.
        final View callRiderView = getLayoutInflater().inflate(R.layout.dialog_call_rider, null);
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(callRiderView);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        FoodPandaButton negative, positive;

        positive = callRiderView.findViewById(R.id.btnPositive);
        negative = callRiderView.findViewById(R.id.btnNegative);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCustomerPhone()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + detail.getmOrderPhone()));
                        startActivity(intent);
                    } catch (Exception e) {
                        FirebaseEventTracker.Companion.getInstance().recordException(e);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns at once when the fragment is not visible. Rating states stored per order code move
     * from no_status to rating when a prompt opens, and the dismiss callback then moves them on.
     */
    public final void maybeShowRating(boolean forceShow) {
        if (!isVisible() || isDetached()) {
            return;
        }

        AppPreferences sessionStore = AppPreferences.INSTANCE;
        LastOrder orderRecord = sessionStore.getLastOrder();
        // A forced prompt uses this fragment's own lastOrder when the stored record is missing or
        // belongs to another order.
        if (forceShow && lastOrder != null && (orderRecord == null || !lastOrder.getOrderCode().equals(orderRecord.getOrderCode()))) {
            orderRecord = lastOrder;
        }

        if (orderRecord != null && orderRecord.getOrderCode() != null && orderId != null) {
            String orderStatus = sessionStore.getOrderRating(orderRecord.getOrderCode(), "no_status");
            // An automatic prompt needs the stored record to be this order, its rating state to be
            // no_status (the default when none is stored) and no earlier prompt in this instance.
            boolean shouldShowRating = orderRecord.getOrderCode().equals(orderId)
                    && orderStatus != null
                    && orderStatus.equals("no_status")
                    && !ratingConsumed;
            if (shouldShowRating || forceShow) {
                ratingConsumed = true;

                // Only automatic prompts mark the order as rating, so a forced prompt leaves the
                // stored state as it was.
                if (!forceShow) {
                    sessionStore.saveOrderRatingStatus(orderRecord.getOrderCode(), "rating");
                }

                sessionStore.setVendorReviewable(detail.isReviewable());
                sessionStore.setRiderReviewable(!detail.isPickup());

                PagerContracts dialog = PagerContracts.newInstance(orderRecord,
                        FirebaseEventTracker.Companion.getInstance().getOrderStateKey(!isFinal), new PagerContracts.Callback() {
                            @Override
                            public void onDismissed(LastOrder lastOrder) {

                                // On dismiss, a state still at rating becomes not_rated, which
                                // stops further automatic prompts. A state of rated triggers a
                                // refresh so the timeline picks up the new review.
                                String orderRatingStatus = sessionStore.getOrderRating(lastOrder.getOrderCode(), "rating");
                                if (orderRatingStatus != null) {
                                    if (orderRatingStatus.equals("rating")) {
                                        sessionStore.saveOrderRatingStatus(lastOrder.getOrderCode(), "not_rated");
                                    } else if (orderRatingStatus.equals("rated")) {
                                        refreshOrderList();
                                    }
                                }
                            }

                            @Override
                            public void onLoadingStarted() {
                                onNetworkLoadingChanged(true, 0);
                            }

                            @Override
                            public void onLoadingFinished() {
                                onLoadingCounterChanged(false, 0);
                            }
                        });
                // Skipped when there is no activity, but ratingConsumed and the rating state have
                // already been updated by this point.
                if (getActivity() != null) {
                    dialog.show(getActivity().getSupportFragmentManager(), PagerContracts.class.getSimpleName());
                }

            }
        }
    }

    /**
     * Needs a courier position. Without one nothing happens and trackingMapFragment stays null, so
     * the next courier result tries again.
     */
    public final void showTrackingMap(final Coordinates customer) {
        if (courierCoordinates != null && courierCoordinates.getLatitude() != null && !isDetached()) {
            mapContainer.setVisibility(View.VISIBLE);
            trackingMapFragment = TrackingMapFragment.newInstance(courierCoordinates, vendorCoordinates, customer);
            trackingMapFragment.setListener(new MapClickListener() {
                @Override
                public void onMapClicked() {
                    FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getFullscreenMap());
                    // A click opens the full-screen map through the activity when it is an
                    // OrderStatusActivity. Otherwise it goes through the parent fragment, which
                    // must then be an OrderStatusHolderFragment.
                    detail.setVendor(vendor);
                    if (getActivity() instanceof OrderStatusActivity) {
                        ((OrderStatusActivity) getActivity()).showFullScreenMap(detail, mapContainer,
                                courierCoordinates, vendorCoordinates, customer);
                    } else {
                        ((OrderStatusHolderFragment) getParentFragment()).showFullScreenMap(detail,
                                courierCoordinates, vendorCoordinates, customer);
                    }

                }
            });
            // Gives the container a transition name for shared-element transitions to the
            // full-screen map.
            mapContainer.setTransitionName(getString(R.string.map_transition_element));

            if (isAdded()) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // Added to the back stack as tracking_map and committed with state loss allowed,
                // so a commit after onSaveInstanceState does not throw.
                ft.add(R.id.map_fragment, trackingMapFragment).addToBackStack("tracking_map").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Shows a long toast, centred vertically and shifted 250 px down.
     */
    public final void showToastResource(@StringRes int resource) {
        final Toast toast = Toast.makeText(getContext(), StringResolver.getInstance().getLocalizedText(getContext(), null, null, resource), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 250);
        toast.show();
    }

    /**
     * Starts a load only when orderId is non-null, and the result arrives through getStatusResult
     * in onOrderDetailsResult. This is the target of the 60 s refresh job and also runs from
     * onResume, onFinish and the rating dismiss.
     */
    public final void refreshOrderList() {
        if (detail != null) {
            detail.getShoppingCartResponse();
        }
        AppPreferences.INSTANCE.getCountryDataOrEmpty().getSelectedArea();
        if (orderId != null) {
            orderStatusViewModel.loadOrderStatus(orderId);
        }
    }

    /**
     * Hides the live label for any code. Final and preparing codes also set isLate.
     */
    public final void hideLiveTimer(int orderStatusCode) {
        if (AppUtils.containsInt(OrderStatusDisplay.FINAL_STATUSES, orderStatusCode) || (AppUtils.containsInt(OrderStatusDisplay.PREPARING_STATUSES, orderStatusCode))) {
            isLate = true;
        }
        liveTimerLabel.setVisibility(View.GONE);
    }


    /**
     * Releases and cancels the shared timer, then nulls it. It does nothing when no timer exists,
     * and startCountdown and startCountdownFromDeliveryTime rely on that.
     */
    public final void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.release();
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Does nothing before detail is loaded. With no selected area, the order's delivery address
     * becomes the selected address. An available vendor makes the reorder views visible in a later
     * post.
     */
    public final void updateVendorAvailability() {
        if (detail != null) {
            AppPreferences store;
            store = AppPreferences.INSTANCE;
            if (store.getCountryDataOrEmpty().getSelectedArea() == null) {
                store.getCountryDataOrEmpty().setSelectedAddress(detail.getDeliveryAddress());
            }
            if (detail.isVendorAvailable) {
                new Handler().post(() -> reorderViews.setVisibility(View.VISIBLE));
            }
        }
    }

    /**
     * Adds an ORDER_CALL_LATE row of final type, stamped with the given time in the configured
     * time zone.
     */
    public final void addCallVendorItem(ArrayList<OrderStatusDisplay> list, Date date) {
        list.add(new OrderStatusDisplay(OrderStatusDisplay.ORDER_CALL_LATE, "", OrderStatusDisplay.ORDER_TYPE_FINAL, new OrderStatusDate(date,
                ApiConfigurationViewModel.Companion.getInstance().getTimeZone())));
    }

    /**
     * Switches progress to order-time mode before starting. For example, 12 minutes becomes 720
     * 000 ms.
     */
    public final void startCountdownFromEstimate(int minutes) {
        isProgressGuessedFromCourier = false;
        startCountdown(TimeUnit.MINUTES.toMillis(minutes));
    }

    /**
     * Needs an attached fragment and both the delivery date and the order date. A missing status
     * counts as code 0. A running timer is left alone, so a later delivery time from the server
     * does not restart it; outside the preparing window the live timer is hidden.
     */
    public final void startCountdownIfNeeded(@NonNull OrderStatusDetailsResponse resource) {

        if (isAdded() && !isDetached() && resource.getDeliveryTime() != null &&
                resource.getDeliveryTime().getDate() != null && resource.getOrderedAt() != null
                && resource.getOrderedAt().getDate() != null) {

            Calendar deliveryTime = resource.getDeliveryTime().getAsCalendar();
            OrderStatusDisplay status = resource.getCurrentStatus();

            int code = status != null ? status.getOrderStatusCode() : 0;

            // The countdown only runs while the delivery time is ahead and the order is still being prepared.
            if (DateFormatter.timeDifference(deliveryTime, Calendar.getInstance()) > 0
                    && AppUtils.containsInt(OrderStatusDisplay.PREPARING_STATUSES, code)) {
                if (countdownTimer == null) {
                    startCountdownFromDeliveryTime(resource);
                }
            } else {
                hideLiveTimer(code);
            }
        }
    }

    public final void addReviewItem(ArrayList<OrderStatusDisplay> list, Date date) {
        // The review item needs a reviewable order that is not cancelled. This requires
        // detail to be set.
        if (detail.isReviewable() && notCanceled) {
            list.add(new OrderStatusDisplay(OrderStatusDisplay.ORDER_RATE, "", OrderStatusDisplay.ORDER_TYPE_FINAL, new OrderStatusDate(date, ApiConfigurationViewModel.Companion.getInstance().getTimeZone())));
        }
    }

    // Remembers since when the courier has kept the same position.
    public final void checkStill(Coordinates coordinates) {
        // Nothing happens on the first call, while courierCoordinates is still null. stillDate
        // keeps the time of the first unchanged poll, so the still minutes count from then across
        // later 100 s polls. Any exception, such as unboxing a null coordinate, resets the state.
        if (courierCoordinates != null) {
            try {
                if (courierCoordinates.getLatitude().doubleValue() == coordinates.getLatitude().doubleValue()
                        && courierCoordinates.getLongitude().doubleValue() == coordinates.getLongitude().doubleValue()) {
                    isStill = true;
                    if (stillDate == 0) {
                        stillDate = System.currentTimeMillis();
                    }
                } else {
                    isStill = false;
                    stillDate = 0;
                }
            } catch (Exception e) {
                isStill = false;
                stillDate = 0;
            }
        }
    }

    public final void fetchDeliveryEstimate() {
        // Sends a request only when a customer position is known and automated delivery time is
        // enabled.
        if (customerCoordinates != null && customerCoordinates.getLatitude() != null) {
            if (ApiConfigurationViewModel.Companion.getInstance().isAutomatedDeliveryTimeEnabled()) {
                orderViewModel.getEstimatedDeliveryTime(orderId, customerCoordinates);
            }
        }
    }

    public final void fetchCourierPosition() {
        // The order id goes to orderViewModel, and the answer comes back through
        // getPackageLocationData into onPackagePositionResult.
        if (shouldPollCourier()) {
            orderViewModel.getPackageLocation(orderId);
        }
    }

    /**
     * Gives the share of the total time that has already passed. For example, ordered 15 minutes
     * ago with 10 minutes left gives 15 / 25 = 0.6, so 60. It returns 0 when detail or the order
     * time is missing.
     */
    public final float calcProgress(long minutes) {
        float progress = 0;
        if (detail != null && detail.getOrderedAt() != null) {
            long minutesAgo = DateFormatter.minutesSince(detail.getOrderedAt().getAsCalendar().getTimeInMillis());
            double elapsedFraction = (double) (minutesAgo) / (double) (minutesAgo + minutes);
            progress = (float) elapsedFraction * 100.0f;

        }
        return progress;
    }

    /**
     * Uses whole hours from integer division: 7 h 59 min gives 7 and false, and 8 h gives 8 and
     * true. Requires detail with an order date.
     */
    public final boolean isOrderStale() {
        return (System.currentTimeMillis() - detail.getOrderedAt().getDate().getTime()) / DateUtils.HOUR_IN_MILLIS >= 8;
    }

    /**
     * A null number and an empty number both count as missing.
     */
    public final boolean hasCustomerPhone() {
        String phone = detail.getmOrderPhone();
        return phone != null && !phone.isEmpty();
    }

    /**
     * Hides the map and animates the list up to 95% of the header height. For example, 200 px
     * gives 200 - 10 = 190. The map stays INVISIBLE rather than GONE, and onCourierPosition checks
     * for that to show it again.
     */
    public final void collapseMapContainer() {
        if (mapContainer != null) {
            mapContainer.setVisibility(View.INVISIBLE);
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            Transition transition = new ChangeBounds();
            transition.setDuration(300);
            TransitionManager.beginDelayedTransition(rootLayout, transition);

            set.setMargin(R.id.order_status_container, ConstraintSet.TOP,
                    topContainer.getMeasuredHeight() - (int) (topContainer.getMeasuredHeight() * 0.05));
            set.applyTo(rootLayout);
        }
    }

    /**
     * Updates the headline and bar right away, before the new timer starts, then replaces any
     * running timer.
     */
    public final void startCountdown(long millis) {
        long minutesLeft = TimeUnit.MILLISECONDS.toMinutes(millis);
        updateCountdown(calcProgress(minutesLeft), minutesLeft);
        cancelCountdown();
        countdownTimer = new OrderCountDownTimer(this, millis);
        countdownTimer.start();
    }

    /**
     * Always cancels the shared timer first, so only the new one runs afterwards.
     */
    public final void startCountdownFromDeliveryTime(final OrderStatusDetailsResponse response) {
        cancelCountdown();
        if (ApiConfigurationViewModel.Companion.getInstance().isOrderRemainingTimeActive()) {
            // In remaining-time mode, remainingMillis is the estimated delivery time in milliseconds (for
            // example, 25 min is 1 500 000 ms), and totalMillis is the gap between the order time and
            // the delivery time. These values come from detail, while the other branch uses
            // response.
            long remainingMillis = TimeUnit.MINUTES.toMillis(detail.getEstimatedDeliveryTime());
            long totalMillis = detail.getDeliveryTime().getDate().getTime() - detail.getOrderedAt().getDate().getTime();
            countdownTimer = new OrderCountDownTimer(this, remainingMillis, totalMillis);
        } else {
            countdownTimer = new OrderCountDownTimer(this, response.getDeliveryTime(), response.getOrderedAt());
        }
        countdownTimer.start();

    }

    /**
     * An order with no current status counts as not final.
     */
    public final boolean isFinalStatus(OrderStatusDetailsResponse detail) {
        if (detail.getCurrentStatus() != null) {
            int code = detail.getCurrentStatus().getOrderStatusCode();
            return AppUtils.containsInt(OrderStatusDisplay.FINAL_STATUSES, code);
        }
        return false;
    }

    /**
     * In this class it feeds only updateLateBanner. Pickup orders and orders with no status return
     * false.
     */
    public final boolean isInDelivery() {
        if (detail != null) {
            OrderStatusDisplay orderStatusDisplay = detail.getCurrentStatus();
            if (detail.isDelivery() && orderStatusDisplay != null) {
                int orderStatusCode = orderStatusDisplay.code;
                // Only delivery orders count, and only when the order is neither cancelled nor delivered.
                return orderStatusCode != OrderStatusDisplay.ORDER_CANCELED && orderStatusCode != OrderStatusDisplay.ORDER_DELIVERED;
            }
        }
        return false;
    }

    /**
     * Reads detail on every call, so a status change in the next details load starts or stops
     * polling.
     */
    public final boolean shouldPollCourier() {
        if (detail != null && detail.getCurrentStatus() != null) {
            int orderStatusCode = detail.getCurrentStatus().getOrderStatusCode();
            // Polling runs only for ORDER_ON_THE_WAY, ORDER_ARRIVED_AT_LOCATION and code 92, and
            // only while the order is less than 8 hours old. Without a current status, no polling
            // runs.
            return (orderStatusCode == OrderStatusDisplay.ORDER_ON_THE_WAY
                    || orderStatusCode == OrderStatusDisplay.ORDER_ARRIVED_AT_LOCATION
                    || orderStatusCode == 92) && !isOrderStale();
        }
        return false;
    }

    /**
     * This check has side effects. At exactly one still minute it shows the low-signal toast once,
     * or posts LowSignalEvent when detached. From five minutes on it shows the rider-lost
     * toast once, posts OrderClosedEvent on every call and reports false. Between two and four
     * minutes it reports true and does nothing.
     */
    public final boolean isCourierSignalOk() {
        // When isStill is false, neither branch matches and the result is true whatever stillDate
        // holds. Callers include showStatus, onEstimateAvailable and each courier result, so the
        // OrderClosedEvent can be posted many times.
        long minutesStill = DateFormatter.minutesSince(stillDate);
        if (minutesStill == 1 && isStill) {
            if (showCourierDialog) {
                if (isAdded() & !isDetached()) {
                    showToastResource(R.string.NEXTGEN_RIDER_LOW_SIGNAL);
                } else {
                    de.greenrobot.event.EventBus.getDefault().post(new LowSignalEvent());
                }
                showCourierDialog = false;
            }
        } else if (minutesStill >= 5 && (isStill)) {
            if (showCourierLostDialog) {
                showCourierLostDialog = false;
                showToastResource(R.string.NEXTGEN_MAP_DISMISS_RIDER_LOST);
            }
            de.greenrobot.event.EventBus.getDefault().post(new OrderClosedEvent());
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The close check sits outside the chain below, so a close click also goes through the
        // other id checks, none of which match.
        int viewId = v.getId();

        if (viewId == R.id.close) {
            if (getActivity() instanceof OrderStatusActivity) {
                OrderStatusActivity activity = (OrderStatusActivity) getActivity();
                activity.handleBackPressed();
            } else {
                // Outside an OrderStatusActivity, close simply finishes the host activity.
                getActivity().finish();
            }
        }
        if (viewId == R.id.restaurant_reorder_button) {
            reorder();
        } else if (viewId == R.id.see_restaurant_button) {
            if (vendor != null) {
                openVendor();
            }
        } else if (viewId == R.id.help) {
            // Help opens the chat screen only when the configuration enables chat; onViewCreated
            // already hides the button when chat cannot be used.
            if (ApiConfigurationViewModel.Companion.getInstance().isSprinklrChatEnabled()) {
                startActivity(new Intent(getContext(), SprinklrActivity.class));
            }
        }
    }

    private void copyOrderCode(String orderCode, View v) {
        AppUtils.copyToClipboard(getContext(), orderCode);
    }

    private void hideDeliveryAddress() {
        deliveryAddressContainer.setVisibility(View.GONE);
    }

    /**
     * Opens the vendor page without the entry animation. Callers must make sure vendor is
     * non-null, as onClick does.
     */
    public final void openVendor() {
        Intent intent = Navigator.getRestaurantIntent(getActivity());
        intent.putExtra("v", new Vendor(vendor));
        intent.putExtra("has_animation", false);
        FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getVendorVisit());
        startActivity(intent);
    }

    /**
     * Skipped for history orders, and it requires detail to be set. The banner needs isLate, a
     * delivery order still in delivery, and a preparing code. When it shows and neither the server
     * nor the stored preferences mark the order code as reported, ReportLateOrderEvent(true) is
     * posted, which onReportLateOrder turns into a delayed-order request.
     */
    public final void updateLateBanner(boolean isInProgress, boolean reportedLate) {
        if (isFinal) {
            return;
        }
        boolean showBanner = isLate && isInDelivery();
        lateText.setVisibility(showBanner && isInProgress ? View.VISIBLE : View.GONE);
        String orderCode = detail.orderCode;
        if (orderCode != null && isInProgress && !reportedLate
                && !AppPreferences.INSTANCE.isLateOrderReported(orderCode) && showBanner) {
            EventBus.INSTANCE.post(new ReportLateOrderEvent(true));
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read first, and saved state then overrides the order index, vendor and
        // markedAsLate. newInstance never writes o, so a fresh fragment gets the getInt default of
        // 0. A vendor that is still missing falls back to the cart's current vendor.
        super.onCreate(savedInstanceState);
        ratingConsumed = false;
        if (getArguments() != null) {
            orderId = getArguments().getString("oc");
            vendor = getArguments().getParcelable("vendor");
            isFinal = getArguments().getBoolean("is_order_final", false);
            isReorderable = getArguments().getBoolean("isReorderAvailable", false);
        }
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                orderIndex = getArguments().getInt("o");
            }
        } else {
            orderIndex = savedInstanceState.getInt("o");
            vendor = savedInstanceState.getParcelable("vendor");
            markedAsLate = savedInstanceState.getInt("marked_as_late");
        }

        if (vendor == null) {
            vendor = ShoppingCart.getInstanceNotNull().getCurrentVendor();
        }

        if (getActivity() instanceof CheckoutActivity) {
            CheckoutActivity checkoutActivity = (CheckoutActivity) getActivity();
            checkoutActivity.onActiveOrderOpened();
        }

        onLoadingCounterChanged(false, -1);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Live orders get the active layout with an ad slot, and history orders get the detail
        // layout. Every id looked up below gets a listener or is used without a null check, so
        // both layouts need them.
        View view;
        if (!isFinal) {
            view = inflater.inflate(R.layout.active_order_fragment_layout, container, false);
            loadAdView(view);
        } else {
            view = inflater.inflate(R.layout.order_history_detail_layout, container, false);
        }
        progressView = view.findViewById(R.id.time_bar);
        final View buttonClose = view.findViewById(R.id.close);
        //reorder related views
        reorderViews = view.findViewById(R.id.reorder_views);
        View seeVendor = view.findViewById(R.id.see_restaurant_button);
        View seeVendorReorder = view.findViewById(R.id.restaurant_reorder_button);
        helpView = view.findViewById(R.id.help);

        orderViewModel = new ViewModelProvider(this).get(OrderViewModel.class);
        orderActionsViewModel = new ViewModelProvider(requireActivity()).get(OrderActionsViewModel.class);
        orderStatusViewModel = new ViewModelProvider(this).get(OrderStatusViewModel.class);


        //UI References for dynamic components
        progressView = view.findViewById(R.id.time_bar);
        reorderViews = view.findViewById(R.id.reorder_views);
        rootLayout = view.findViewById(R.id.root_constraint_container);
        recyclerBasket = view.findViewById(R.id.basket_products);
        lateText = view.findViewById(R.id.order_late_banner);
        recyclerStatus = view.findViewById(R.id.order_status_list);
        // Both lists use vertical linear layout managers built with the application context.
        recyclerBasket.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerStatus.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        deliveryAddressContainer = view.findViewById(R.id.delivery_address_container);
        deliveryAddressText = view.findViewById(R.id.delivery_address);
        orderCodeText = view.findViewById(R.id.order_code);
        copyOrderCodeButton = view.findViewById(R.id.copy_order_code);
        cartTaxesView = view.findViewById(R.id.cart_taxes_view);
        headlineText = view.findViewById(R.id.headline);
        liveTimerLabel = view.findViewById(R.id.live_timer_label);
        vendorNameText = view.findViewById(R.id.vendor_name);

        //Click Listener
        buttonClose.setOnClickListener(this);
        seeVendor.setOnClickListener(this);
        seeVendorReorder.setOnClickListener(this);
        helpView.setOnClickListener(this);

        mapContainer = view.findViewById(R.id.map_container);
        topContainer = view.findViewById(R.id.header_container);

        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the shared timer and every queued job. Once disposed, the container disposes
        // anything added to it later instead of keeping it.
        super.onDestroy();
        cancelCountdown();
        handler.removeCallbacks(runnable);
        courierHandler.removeCallbacks(courierRunnable);
        routeHandler.removeCallbacks(routeRunnable);
        compositeDisposable.dispose();
    }

    @Override
    public void onDestroyView() {
        // Removes the location listener and stops GPS updates along with the view. clear is used
        // rather than dispose so the container can still be used when the view is recreated.
        super.onDestroyView();
        LocationTracker locationTracker = LocationTracker.INSTANCE;
        locationTracker.removeLocationListener(locationListener);
        if (locationTracker.isRequestingUpdates()) {
            locationTracker.stopLocationUpdates();
        }
        orderActionsViewModel.getOrderStatusResult().removeObservers(this);
        orderStatusViewModel.getStatusResult().removeObservers(this);
        compositeDisposable.clear();
    }

    /**
     * Handles ShowHelpEvent by the event-bus naming convention. It shows the help dialog in the
     * child fragment manager unless one is already visible.
     */
    public void onEvent(ShowHelpEvent event) {
        if (!isAdded() || isDetached()) {
            return;
        }
        if (helpDialogFragment == null || !helpDialogFragment.isVisible()) {
            helpDialogFragment = HelpDialogFragment.newInstance();
            showDialog(helpDialogFragment, helpDialogFragment.getClass().getSimpleName(), getChildFragmentManager());
        }
    }

    @Override
    public void onFinished(boolean cancel) {
        // Shows the outcome dialog, passing whether the order was cancelled.
        showOrderOutcomeDialog(cancel);
    }

    @Override
    public void onPause() {
        // Only courier polling stops while paused. The 60 s refresh and the estimate job stay
        // queued, and onResume restarts loading through refreshOrderList.
        super.onPause();
        courierHandler.removeCallbacks(courierRunnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If the permission is granted, a location request is posted on the event bus. Otherwise
        // the denied message is shown, provided an activity is present.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionHelper.isGranted(requestCode, grantResults)) {
            EventBus.INSTANCE.post(new RequestLocationEvent());
        } else if (getActivity() != null) {
            PermissionHelper.Companion.showDeniedMessage(permissions, getActivity());
        }
    }

    @Override
    public void onResume() {
        // Each resume loads fresh details. An existing map gets the last known courier position
        // straight away instead of waiting for the next poll.
        super.onResume();
        refreshOrderList();
        if (trackingMapFragment != null) {
            trackingMapFragment.updateCourierPosition(courierCoordinates);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys match the ones read back in onCreate.
        outState.putInt("o", orderIndex);
        outState.putParcelable("vendor", vendor);
        outState.putInt("marked_as_late", markedAsLate);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // On a fresh fragment detail is null, so shouldPollCourier is false and the map starts
        // from courier results instead. When the view is recreated with detail kept, the map
        // animation starts again right away.
        super.onViewCreated(view, savedInstanceState);
        if (shouldPollCourier()) {
            animateMapThenTrack(this.customerCoordinates);
        }
        if (!ApiConfigurationViewModel.Companion.canUseSprinklrChat()) {
            helpView.setVisibility(View.GONE);
        }
        // Touching the root layout takes the focus away from the order code.
        view.findViewById(R.id.root_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    orderCodeText.clearFocus();
                }
                return false;
            }
        });
        FirebaseEventTracker.Companion.getInstance().logScreenView(getActivity(), AnalyticsConstants.Companion.getOrderStatus());
        observeViewModels();
    }

    /**
     * An ad view is added to the slot only when the factory returns one. Only the live layout
     * calls this.
     */
    public final void loadAdView(final View v) {
        AdManagerAdView adView = AdViewFactory.create(getContext(), AdViewFactory.Placement.THANK_YOU);
        if (adView != null) {
            final FrameLayout frameLayout = v.findViewById(R.id.order_ad_container);
            frameLayout.addView(adView);
            adView.loadAd(AdRequestFactory.INSTANCE.createRequest());
        }
    }

    public void showOrderOutcomeDialog(boolean wasOrderCancelled) {
        // Shown only while the fragment is added, in the child fragment manager.
        DialogFragment orderOutcomeDialog = new OrderOutcomeDialog(wasOrderCancelled);
        if (isAdded()) {
            orderOutcomeDialog.show(getChildFragmentManager(), OrderOutcomeDialog.class.getSimpleName());
        }
    }

    /**
     * Removes before posting, so at most one refresh is queued. For example, two calls 10 s apart
     * leave one refresh, due 60 s after the second call.
     */
    public final void scheduleRefresh(int delay) {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    /**
     * Looks for the customer position in this order: the current address's coordinates, then the
     * tracker's current location (which also stops updates), and otherwise posts a location
     * request. The map and the once-only estimate start even if no position was found, and the
     * estimate then sends nothing.
     */
    public final void setupLocationFallback() {
        LocationFlowViewModel.Companion locationFlow = LocationFlowViewModel.Companion;
        if (locationFlow.getCurrentAddress() != null && locationFlow.getCurrentAddress().getCustomerLatitude() != null
                && locationFlow.getCurrentAddress().getCustomerLongitude() != null) {
            customerCoordinates = new Coordinates(locationFlow.getCurrentAddress().getCustomerLatitude(),
                    locationFlow.getCurrentAddress().getCustomerLongitude());
        } else {
            LocationTracker locationTracker = LocationTracker.INSTANCE;
            if (locationTracker.isRequestingUpdates()) {
                Location location = locationTracker.getCurrentLocation();
                if (location != null) {
                    customerCoordinates = new Coordinates(location.getLatitude(), location.getLongitude());
                }
                locationTracker.stopLocationUpdates();
            } else {
                EventBus.INSTANCE.post(new RequestLocationEvent());
            }
        }
        animateMapThenTrack(this.customerCoordinates);
        useBaseGpsLocation();
    }

    public final void observeOrderDetails() {
        // Bound to the view lifecycle, so results are delivered only while the view exists.
        orderStatusViewModel.getStatusResult().observe(getViewLifecycleOwner(), this::onOrderDetailsResult);
    }

    /**
     * The map becomes visible only when the margin transition ends, so the list moves first and
     * the map appears in the space it leaves.
     */
    public final void showMapWithTransition() {
        animateMapMargin(new Transition.TransitionListener() {
            @Override
            public void onTransitionCancel(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                ActiveOrderFragment.this.mapContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionStart(@NonNull Transition transition) {

            }
        });
    }

    /**
     * showTrackingMap runs when the transition ends. customer may be null, and it is passed on to
     * the map as it is.
     */
    public final void animateMapThenTrack(Coordinates customer) {
        animateMapMargin(new Transition.TransitionListener() {
            @Override
            public void onTransitionCancel(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                showTrackingMap(customer);
            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionStart(@NonNull Transition transition) {

            }
        });
    }

    public final void reorder() {
        // Asks the cart whether switching to this vendor is accepted, and the answer arrives in
        // onVendorCheckResult. Needs vendor to be non-null.
        ShoppingCart.checkShoppingCartCurrentVendor(getActivity().getSupportFragmentManager(), vendor.getId(), vendor.name, null, this::onVendorCheckResult);
    }

    @Override
    public void onRate(int rate) {
        // Any rating tap forces the prompt, whatever the rate value.
        maybeShowRating(true);
    }

    public final void showCanceledText() {
        headlineText.setText(StringResolver.getInstance().localize(getContext(), null, getString(R.string.NEXTGEN_ORDER_CANCELED)));
    }
}
