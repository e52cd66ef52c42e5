/*
 * Shows the live status of one placed order. The order code and vendor come from arguments, and
 * the fragment asks a view model for status details; each successful result sorts and trims the
 * status list, rebuilds the message timeline, and updates the title, countdown, finished panel and
 * reorder buttons. One Handler schedules the next refresh (five minutes, one minute for temporary
 * orders, five minutes after a failure) and may post a delayed finish of the activity; onDestroy
 * and onDetach clear both. An app event listener records whether the user marked the order late
 * and asks the actions view model to report it, and a successful report triggers another reload.
 */
package com.global.foodpanda.android.fragments.checkout.orderStatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.DateUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.activities.OrderStatusActivity;
import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.custom.views.checkout.OrderStatusFinishedView;
import com.global.foodpanda.android.custom.views.checkout.OrderStatusMessageView;
import com.global.foodpanda.android.custom.views.checkout.OrderStatusProductsView;
import com.global.foodpanda.android.custom.views.checkout.OrderStatusTimeLeftView;
import com.global.foodpanda.android.data.models.Review;
import com.global.foodpanda.android.data.models.checkout.LastOrder;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.global.foodpanda.android.data.models.checkout.orderStatus.MessageObject;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDate;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDisplay;
import com.global.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderActionsViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderStatusViewModel;
import com.jumiafood.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import unnamed.AnalyticsConstants;
import unnamed.EventBus;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CallVendorEvent;
import unnamed.DateFormatter;
import unnamed.DialogHelper;
import unnamed.FirebaseEventTracker;
import unnamed.Navigator;
import unnamed.OrderStatusEvent;
import unnamed.RatingDialogFragment;
import unnamed.Resource;
import unnamed.StringResolver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Receives the clicks of the menu, reorder, start-over, support and close buttons in onClick, and
 * the finished panel's callbacks, which open rating dialogs.
 */
public class OrderStatusFragment extends Hilt_OrderStatusFragment implements OrderStatusFinishedView.FinishedListener,
        View.OnClickListener {

    private static final String PRODUCTS_VIEW = "products_view";
    private static final String EXPRESS_DELIVERY = "expressDeliveryMessage";
    /**
     * Tags of message views that addStatusMessages keeps in place; every other child of
     * messagesLayout carries an Integer status hash as its tag and may be moved or removed.
     */
    public static final String[] SPECIAL_VIEW_TAGS = {PRODUCTS_VIEW, EXPRESS_DELIVERY};

    private static final int NOT_MARKED_AS_LATE = 1;
    private static final int MARKED_AS_LATE = 2;

    /**
     * 0 means no choice recorded yet, 1 not marked late and 2 marked late. It is static, so every
     * instance shares it, and it is also saved and restored through instance state.
     * updateOrderStatus shows finished state 4 for 0 or 2, and state 5 for 1.
     */
    public static int markedAsLate = 0;

    /**
     * Read from argument "oc"; loadOrderDetails does nothing while it is null.
     */
    @Nullable
    public String orderCode;
    /**
     * Set from arguments, then replaced by the saved value when the fragment is recreated.
     */
    @Nullable
    public VendorOrderHistory vendor;
    /**
     * Last successful status response; null until the first load succeeds, and sorted and edited
     * in place by onOrderDetailsChanged.
     */
    @Nullable
    public OrderStatusDetailsResponse details;
    public OrderStatusTimeLeftView timeLeftView;
    public FoodPandaTextView titleView;
    public FoodPandaTextView messageText;
    /**
     * At most one countdown runs; it is replaced only when the delivery or order time changes, and
     * cancelCountdown sets it back to null.
     */
    @Nullable
    public DeliveryCountdown deliveryTimer;
    /**
     * Computed in updateOrderStatus and read by the countdown's onFinish to decide whether to show
     * the finished state.
     */
    public boolean notCanceled;
    /**
     * From "isReorderAvailable". When false, any order that is not canceled goes straight to the
     * finished branch of updateOrderStatus, and the time-left bar stays hidden.
     */
    public boolean reorderAvailable;
    public boolean created;
    public LinearLayout messagesLayout;
    public LinearLayout nonCollapsibleLayout;
    public View messagesLine;
    public OrderStatusFinishedView finishedView;
    public View finishedViewContainer;
    public View orderView;
    public FoodPandaTextView menuButton;
    public FoodPandaTextView reorderButton;
    public FoodPandaTextView startOverButton;
    public TextView statusText;
    public ImageView statusImage;
    public View closeButton;
    public OrderActionsViewModel orderActionsViewModel;
    public OrderStatusViewModel orderStatusViewModel;
    /**
     * Created without a looper argument, so it runs its callbacks on the looper of the thread that
     * constructs the fragment; refreshes, the delayed finish and the line-height fix all go
     * through it.
     */
    public final Handler handler = new Handler();
    /**
     * -1 means no automatic reorder is pending. Otherwise, when it equals the loaded order's id
     * and the order is repeatable, updateOrderStatus starts one reorder and resets it to -1.
     */
    public int orderId = -1;
    /**
     * Holds the event bus subscription from observeViewModels; cleared in onDestroy.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    @Nullable
    public Runnable finishRunnable = () -> finishWithResult();
    @NonNull
    public Runnable refreshRunnable = () -> loadOrderDetails();

    /**
     * Writes the keys that onCreate reads. It does not put "o", so getInt in onCreate yields 0 for
     * a fragment built only from these arguments.
     */
    @NonNull
    public static Bundle createArguments(String orderCode, @NonNull VendorOrderHistory vendor, boolean isReorderAvailable) {
        Bundle bundle = new Bundle();
        bundle.putString("oc", orderCode);
        bundle.putParcelable("vendor", vendor);
        bundle.putBoolean("isReorderAvailable", isReorderAvailable);
        return bundle;
    }

    /**
     * Start-over launches the start-over screen only inside OrderStatusActivity, but always
     * finishes the current activity. The menu opens only when a vendor is known. Close hands back
     * handling to OrderStatusActivity and otherwise finishes the activity.
     */
    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.startOverButton) {
            if (getActivity() instanceof OrderStatusActivity) {
                Intent intent = Navigator.getStartOverIntent(getActivity());
                intent.putExtra("s", "s");
                startActivity(intent);
            }
            getActivity().finish();
        } else if (id == R.id.restaurantReorder) {
            startReorder();
        } else if (id == R.id.restaurantMenuButton) {
            if (vendor != null) {
                openRestaurantMenu();
            }
        } else if (id == R.id.close) {
            if (getActivity() instanceof OrderStatusActivity) {
                ((OrderStatusActivity) getActivity()).handleBackPressed();
            }
            else
                getActivity().finish();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read first. A saved state then overrides orderId, vendor and the static
        // markedAsLate, so a reorder that already fired and set orderId to -1 is not repeated
        // after recreation.
        super.onCreate(savedInstanceState);
        //Setting all the arguments from the fragment
        if (getArguments() != null) {
            orderCode = getArguments().getString("oc");
            vendor = getArguments().getParcelable("vendor");
            reorderAvailable = getArguments().getBoolean("isReorderAvailable");
        }
        created = true;
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                orderId = getArguments().getInt("o");
            }
        } else {
            orderId = savedInstanceState.getInt("o");
            vendor = savedInstanceState.getParcelable("vendor");
            markedAsLate = savedInstanceState.getInt("marked_as_late");
        }
        //  notify context's listener fragment created
        if (getActivity() instanceof CheckoutActivity)
            ((CheckoutActivity) getActivity())
                    .onOrderStatusFragmentCreated();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view field, creates the view models and starts loading. It ends by rendering
        // whatever details already holds; on a first creation that is null, so only the bottom
        // visibility and the hidden reorder buttons are applied.
        View view = inflater.inflate(R.layout.order_status_fragment_layout,
                container, false);
        menuButton = view.findViewById(R.id.restaurantMenuButton);
        reorderButton = view.findViewById(R.id.restaurantReorder);
        statusText = view.findViewById(R.id.order_status);
        statusImage = view.findViewById(R.id.order_status_image);

        menuButton.setOnClickListener(this);
        reorderButton.setOnClickListener(this);

        //set the views in order to change them as the status changes
        titleView = view.findViewById(com.jumiafood.android.R.id.title);

        messageText = view.findViewById(com.jumiafood.android.R.id.message);

        timeLeftView = view.findViewById(R.id.orderStatusStatusView);
        messagesLayout = view.findViewById(R.id.messagesLayout);
        messagesLine = view.findViewById(R.id.messages_line);
        nonCollapsibleLayout = view.findViewById(R.id.nonCollapsibleLayout);
        finishedView = view.findViewById(R.id.finishedView);
        finishedViewContainer = view.findViewById(R.id.finished_view_container);
        closeButton = view.findViewById(R.id.close);

        // The actions view model is scoped to the activity, so other fragments of the same
        // activity share it; the status view model belongs to this fragment alone.
        orderActionsViewModel = new ViewModelProvider(requireActivity()).get(OrderActionsViewModel.class);
        orderStatusViewModel = new ViewModelProvider(this).get(OrderStatusViewModel.class);

        // Without a vendor the finished panel never gets a listener and is hidden, so onRate and
        // onFinished cannot be triggered from it.
        if (vendor != null) {
            finishedView.setListener(this, vendor.name);
        } else {
            finishedViewContainer.setVisibility(View.GONE);
        }

        orderView = view.findViewById(R.id.orderView);

        startOverButton = view.findViewById(R.id.startOverButton);

        // The event listener and action observer are registered before the first load, so a late
        // report or a finished action during loading is not missed.
        observeViewModels();

        //Load order details
        loadOrderDetails();

        view.findViewById(R.id.call_support).setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Passing the field rather than a fresh result redraws state kept from a previous view
        // right away.
        updateOrderStatus(details);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountdown();
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacks(finishRunnable);
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        orderActionsViewModel.getOrderStatusResult().removeObservers(this);
        orderStatusViewModel.getStatusResult().removeObservers(this);
    }

    @Override
    public void onDetach() {
        // Repeats the timer and runnable cleanup of onDestroy, because a detached fragment has no
        // activity for them to update.
        super.onDetach();
        cancelCountdown();
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacks(finishRunnable);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("o", orderId);
        outState.putParcelable("vendor", vendor);
        outState.putInt("marked_as_late", markedAsLate);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFinished(boolean isReviewState) {
        showRatingDialog(isReviewState);
    }

    /**
     * Expects vendor to be set; the finished panel only gets this listener when vendor is non-null
     * in onCreateView.
     */
    @Override
    public void onRate(int rating) {
        showDialog(DialogHelper.newInstance(vendor.getId(), vendor.name, rating, orderCode), DialogHelper.TAG,
                getChildFragmentManager());
    }

    /**
     * Adds the express-delivery note once, at index 0 of messagesLayout. The minutes are the
     * delivery time minus the order time, cut down by integer division: a span of 25 minutes 40
     * seconds is 1,540,000 ms, and 1,540,000 / 60,000 gives 25. If either time is missing, 0 is
     * shown. Status code 0 keeps the cart's next steps off this message.
     */
    public final void addExpressDeliveryMessage(@NonNull OrderStatusDetailsResponse details) {
        int minutes = 0;
        if (details.deliveryTime != null && details.orderedAt != null)
            minutes = (int) (DateFormatter.getDifferenceInMillis(details.deliveryTime.getAsCalendar(),
                    details.orderedAt.getAsCalendar()) / DateUtils.MINUTE_IN_MILLIS);

        String midText = StringResolver.getInstance()
                .getFormattedString(getContext(), null, null, R.string.NEXTGEN_EXP_STATUS_MESSAGE_EXPRESS_DELIVERY, String.valueOf(minutes));
        addMessageView(new MessageObject(false, false, -1,
                R.drawable.express_delivery, midText, null, null), messagesLayout, EXPRESS_DELIVERY, 0, 0);
    }

    @Nullable
    public final View addMessageView(@NonNull MessageObject message, @Nullable LinearLayout mainLayout, Object tag, int positionInMsgLayout,
                                int statusCode) {
        if (mainLayout == null || (TextUtils.isEmpty(message.messageText) && message.titleTextResource <= 0)) {
            return null;
        }

        OrderStatusMessageView messageView = new OrderStatusMessageView(getActivity());
        // Only ORDER_PROCESS_ONLINE_PAYMENT messages get the cart's next steps attached, and only
        // when the list is not empty.
        if (statusCode == OrderStatusDisplay.ORDER_PROCESS_ONLINE_PAYMENT) {
            ShoppingCart cart = ShoppingCart.getInstance();
            if (cart != null) {
                if (cart.getNextSteps() != null && !cart.getNextSteps().isEmpty()) {
                    message.setAdditionalStepsInfo(cart.getNextSteps());
                }
            }
        }

        // The tag is how addStatusMessages later matches this view, either a special string or the
        // Integer hash of a status.
        messageView.setTag(tag);
        messageView.bind(message, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int) getResources().getDimension(R.dimen.padding_16);
        mainLayout.addView(messageView, positionInMsgLayout, params);

        return messageView;
    }

    /**
     * Returns false for pickup orders (compared ignoring case) and when any display status has
     * code 16 or 17. It returns true in every other case, including when details is still null.
     */
    public final boolean canShowVendorPhone() {
        if (details != null) {
            if ("pickup".equalsIgnoreCase(details.expeditionType)) {
                return false;
            }
            ArrayList<OrderStatusDisplay> statusList = details.displayStatuses;

            if (statusList != null) {
                for (OrderStatusDisplay status : statusList) {
                    int statusCode = status.code;
                    if (statusCode == 16 || statusCode == 17) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * While finishedView is bound, the answer is only whether its state is 3. The isReviewable
     * fallback applies only before the view exists, and gives false when details is also null.
     */
    public final boolean isReviewState() {
        boolean notReviewable = details != null ? !details.isReviewable : false;
        return finishedView != null ? finishedView.getState() == 3 : notReviewable;
    }

    /**
     * Finds the products view by its tag, so repeated loads create and append it only once, then
     * rebinds it to the newest details and vendor each time.
     */
    public final void addProductsView(@Nullable ViewGroup mainLayout, OrderStatusDetailsResponse details) {
        if (mainLayout == null) {
            return;
        }
        View productsView = mainLayout.findViewWithTag(PRODUCTS_VIEW);
        if (productsView == null) {
            productsView = new OrderStatusProductsView(getActivity());
            productsView.setTag(PRODUCTS_VIEW);
            mainLayout.addView(productsView, mainLayout.getChildCount(),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ((OrderStatusProductsView) productsView).bind(details, vendor);
    }

    /**
     * Fills the progress bar and removes its minutes. Where the vendor may be called it shows
     * state 0 with the vendor phone; otherwise it finishes through showFinishedWithReview,
     * treating the order as reviewed only if the panel is already in state 3.
     */
    public final void showFinishedState() {
        if (timeLeftView != null) {
            timeLeftView.updateTime(100.0F, -1L);
        }
        if (finishedView != null) {
            if (canShowVendorPhone()) {
                finishedView.showState(finishedViewContainer, 0, null, 0,
                        details.mainVendorPhone);
            } else {
                showFinishedWithReview(finishedView.getState() == 3);
            }
        }
    }

    /**
     * The dialog is shown only while the fragment is added, because the child fragment manager is
     * needed to show it.
     */
    public void showRatingDialog(boolean isReviewState){
        DialogFragment ratingFragment = new RatingDialogFragment(isReviewState);
        if (isAdded())
            ratingFragment.show(getChildFragmentManager(), RatingDialogFragment.class.getSimpleName());
    }

    /**
     * Ties the observer to the view lifecycle and passes the captured flag along with every status
     * resource to onOrderDetailsChanged.
     */
    public final void observeOrderStatus(Boolean fromOrderConfirmation) {
        orderStatusViewModel.getStatusResult().observe(getViewLifecycleOwner(), resource -> onOrderDetailsChanged(fromOrderConfirmation, resource));
    }

    public final void observeViewModels() {
        // Each CallVendorEvent counts as late only if the vendor can be called and the event
        // reports late, which stores 2; otherwise it stores 1. The delay report is requested only
        // while parentCallback is set. details must already be loaded when an event arrives.
        Disposable callResult = EventBus.INSTANCE
                .listen(CallVendorEvent.class)
                .subscribe(markedEvent -> {
                    boolean lateWithCallVendor = details.isCallVendorEnabled() && markedEvent.getMarkedAsLate();
                    markedAsLate = lateWithCallVendor ? MARKED_AS_LATE : NOT_MARKED_AS_LATE;
                    if (parentCallback != null) {
                        orderActionsViewModel.requestOrderDelayed(orderCode, lateWithCallVendor);
                    }
                });
        // Action results from the shared view model update the loading indicators, and a success
        // reloads the order.
        orderActionsViewModel.getOrderStatusResult().observe(getViewLifecycleOwner(), this::onActionStateChanged);

        disposables.add(callResult);
    }

    /**
     * LOADING goes to onNetworkLoadingChanged; SUCCESS reloads the order before calling
     * onLoadingCounterChanged; FAILURE calls onLoadingCounterChanged only. Null and other statuses
     * are ignored.
     */
    private void onActionStateChanged(Resource<?> actionResource) {
        if (actionResource != null) {
            switch (actionResource.getStatus()) {
                case LOADING:
                    onNetworkLoadingChanged(true, 0);
                    break;

                case SUCCESS:
                    loadOrderDetails();
                    onLoadingCounterChanged(true, 0);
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
     * On SUCCESS with data, it stores the response, keeps the last-order record in preferences,
     * and then, only while attached, cleans up the status list, notifies listeners and redraws. It
     * then corrects the messages line height and schedules the next refresh. FAILURE only
     * schedules a retry; other statuses do nothing.
     */
    private void onOrderDetailsChanged(Boolean fromOrderConfirmation, Resource<OrderStatusDetailsResponse> statusResource) {
        if (statusResource != null) {
            int delay;
            switch (statusResource.getStatus()) {
                case SUCCESS:
                    if (statusResource.getData() != null) {
                        details = statusResource.getData();
                        // 300,000 ms is five minutes, the default refresh interval; a temporary
                        // order lowers it to 60,000 ms, one minute, further down.
                        delay = 300000;
                        AppPreferences preferences = AppPreferences.INSTANCE;
                        // Only the first success with no stored record writes it. The record uses
                        // the cart's current vendor rather than the vendor field, and falls back
                        // to the current time when orderedAt is missing.
                        if (preferences.getLastOrder() == null) {
                            ShoppingCart cart = ShoppingCart.getInstance();
                            if (cart != null && cart.getCurrentVendor() != null) {
                                VendorOrderHistory cartVendor = cart.getCurrentVendor();
                                Calendar orderedAt = details.orderedAt == null ? Calendar.getInstance() :
                                        details.orderedAt.getAsCalendar();
                                preferences.setLastOrder(new LastOrder(orderCode, cartVendor.name, cartVendor.getLogo(), cartVendor.getId(),
                                        orderedAt.getTimeInMillis(), details.isTemporary(), cart.isPickupSelected()));
                            }
                        }

                        // isReviewState reads the finished panel's state from the previous render,
                        // because updateOrderStatus has not yet run for this response.
                        if (isReviewState())
                            preferences.setLastOrder(null);

                        // When the fragment is not added or is detached, the redraw is skipped,
                        // but the refresh below is still scheduled.
                        if (isAdded() && !isDetached()) {
                            if (statusResource.getData().displayStatuses != null) {
                                // statusList is the same list object as details.displayStatuses,
                                // so the sort, the insert and the removals below change the stored
                                // response itself.
                                ArrayList<OrderStatusDisplay> statusList = statusResource.getData().displayStatuses;
                                // sort status list to avoid display of order statuses in incorrect order
                                Collections.sort(statusList);
                                int statusListLength = statusList.size();
                                Calendar orderedAt = details.orderedAt == null ? Calendar.getInstance() :
                                        details.orderedAt.getAsCalendar();

                                // more than six hours since the order and still only confirmed: show it as finished
                                if (statusListLength > 0) {
                                    long diff = DateFormatter.getDifferenceInMillis(Calendar.getInstance(), orderedAt);
                                    // 21600000 ms is 6 × 60 × 60 × 1000, six hours. A synthetic
                                    // ORDER_DELIVERED entry stamped with the current time is put at index
                                    // 0. statusListLength was read before this insert, so the
                                    // delay loop below still uses the old count.
                                    if ((diff > 21600000L) && (statusList.get(0).code == OrderStatusDisplay.ORDER_ACCEPTED)) {
                                        statusList.add(0, new OrderStatusDisplay(OrderStatusDisplay.ORDER_DELIVERED, null, null,
                                                new OrderStatusDate(Calendar.getInstance().getTime(), TimeZone.getDefault().getID())));
                                    }
                                }

                                // On a delay status, drop the statuses before it except finished and canceled ones
                                for (int i = 0; i < statusListLength; i++)
                                    if (statusList.get(i).code == OrderStatusDisplay.ORDER_LATE) {
                                        int startIndex = 0;
                                        for (int j = 0; j < i; j++) {
                                            if (statusList.get(startIndex).code == OrderStatusDisplay.ORDER_DELIVERED
                                                    || AppUtils.containsInt(OrderStatusDisplay.CANCELED_STATUSES, statusList.get(startIndex).code))
                                                startIndex++;
                                            else
                                                statusList.remove(startIndex);
                                        }

                                        statusListLength -= i;
                                        i = 0;
                                    }

                            }

                            // Posts to the default greenrobot bus, which is separate from the
                            // EventBus.INSTANCE used in observeViewModels.
                            de.greenrobot.event.EventBus.getDefault().post(new OrderStatusEvent(statusResource.getData()));

                            // The flag is true when the load started with no details or with
                            // details lacking a shopping cart response.
                            if (fromOrderConfirmation) {
                                addProductsView(nonCollapsibleLayout, statusResource.getData());
                            }

                            addStatusMessages(statusResource.getData());
                            updateOrderStatus(statusResource.getData());
                        }
                        if (statusResource.getData().isTemporary())
                            delay = 60000;

                        // Deferred to a later turn of the handler so the height is read after the
                        // message views just added are laid out; it stretches the vertical
                        // messages line to the full height of the messages.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("MEASURED_HEIGHT", " => " + messagesLayout.getMeasuredHeight());
                                FrameLayout.LayoutParams params =
                                        (FrameLayout.LayoutParams) messagesLine.getLayoutParams();
                                params.height = messagesLayout.getMeasuredHeight();
                                messagesLine.setLayoutParams(params);
                            }
                        });
                        // Removing first keeps a single pending refresh, even when loads overlap.
                        handler.removeCallbacks(refreshRunnable);
                        handler.postDelayed(refreshRunnable, delay);
                    }
                    break;

                case FAILURE:
                    handler.removeCallbacks(refreshRunnable);
                    // A failed load changes no view and retries after five minutes.
                    handler.postDelayed(refreshRunnable, 300000);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Merges message views with the status list in order, so unchanged statuses keep their views.
     * Every child must have a non-null tag: either a special string, which is skipped, or an
     * Integer status hash. Example: children [h1, h3] and statuses [h1, h2, h3, h4]. h1 matches;
     * at h3 a view for h2 is inserted before it and h3 matches; the final loop appends h4, giving
     * [h1, h2, h3, h4].
     */
    public final void addStatusMessages(@Nullable OrderStatusDetailsResponse details) {
        if (messagesLayout == null || details == null)
            return;

        if (details.displayStatuses != null && details.displayStatuses.size() > 0) {
            ArrayList<OrderStatusDisplay> statusList = details.displayStatuses;
            int statusListLength = statusList.size();

            int[] statusHashes = new int[statusListLength];
            for (int i = 0; i < statusList.size(); i++) {
                statusHashes[i] = statusList.get(i).hashCode();
            }

            //we need to remove the views (not the status) if they have changed position
            int messagesLayoutChildCount = messagesLayout.getChildCount();
            View view;
            OrderStatusDisplay status;

            // The tag lookup adds the express note only if it is not already shown.
            if (details.isExpressDelivery &&
                    messagesLayout.findViewWithTag(EXPRESS_DELIVERY) == null) {
                addExpressDeliveryMessage(details);
            }

            int statusIndex = 0, childIndex = 0;
            for (int j = 0; j < messagesLayoutChildCount; j++) {
                view = messagesLayout.getChildAt(j);

                if (view == null) {
                    continue;
                }

                boolean removeView = true;
                for (String specialTag : SPECIAL_VIEW_TAGS) {
                    if (specialTag.equalsIgnoreCase(view.getTag().toString()))
                        removeView = false;
                }

                if (removeView) {
                    // The unboxing relies on addMessageView having set the tag to an autoboxed
                    // Integer hash.
                    int viewHash = (int) view.getTag();
                    // find and insert views
                    while (statusIndex < statusListLength && viewHash != statusHashes[statusIndex]) {
                        status = statusList.get(statusIndex);
                        OrderStatusDate changedAt = status.changedAt;
                        boolean isAdded;
                        View viewAdded = addMessageView(new MessageObject(false, false, -1, -1,
                                getDisplayMessage(status), changedAt.getAsCalendar(), null),
                                messagesLayout, statusHashes[statusIndex], statusIndex, status.code);
                        isAdded = viewAdded != null;
                        if (isAdded) {
                            childIndex += 1;
                            j += 1;
                            messagesLayoutChildCount += 1;
                        }
                        statusIndex += 1;
                    }

                    // When the hash matched, the view is kept and both indices advance. When the
                    // statuses ran out, the view's status is gone, so the view is removed and j
                    // steps back to visit the child that slides into its place.
                    if (statusIndex < statusListLength) {
                        statusIndex += 1;
                        childIndex += 1;
                    } else {
                        messagesLayout.removeView(view);
                        messagesLayoutChildCount -= 1;
                        j -= 1;
                    }
                }
            }

            // add remaining views
            while (statusIndex < statusListLength) {
                status = statusList.get(statusIndex);
                OrderStatusDate changedAt = status.changedAt;
                View viewAdded = addMessageView(new MessageObject(false, false, -1, -1, getDisplayMessage(status),
                                changedAt.getAsCalendar(), null), messagesLayout, statusHashes[statusIndex], childIndex, status.code);
                if (viewAdded != null)
                    childIndex += 1;
                statusIndex += 1;
            }
        }
    }

    /**
     * Does nothing until orderCode is set. Each call starts a status request and registers an
     * observer with a flag that is true when no shopping cart response is known yet.
     */
    public final void loadOrderDetails() {
        ShoppingCartResponse shoppingCartResponse = null;
        if (details != null)
            shoppingCartResponse = details.getShoppingCartResponse();
        if (orderCode != null) {
            orderStatusViewModel.loadOrderStatus(orderCode);
            boolean isFromOrderConfirmationScreen = shoppingCartResponse == null;
            observeOrderStatus(isFromOrderConfirmationScreen);
        }
    }

    /**
     * Safe to call repeatedly; clearing the field makes the next updateOrderStatusDelivery build a
     * fresh countdown.
     */
    public final void cancelCountdown() {
        if (deliveryTimer != null) {
            deliveryTimer.cancel();
            deliveryTimer = null;
        }
    }

    /**
     * Stops the countdown, fills the bar and drops any pending finish before redrawing. A
     * reviewable order shows state 3 when reviewed, and otherwise state 2 with no automatic
     * finish; a non-reviewable order shows state -1. The rating is 0 without a review. The
     * activity is finished after five seconds only from RestaurantActivity or CheckoutActivity,
     * and only when details exists.
     */
    public final void showFinishedWithReview(boolean reviewed) {
        cancelCountdown();
        if (timeLeftView != null) {
            timeLeftView.updateTime(100.0F, -1L);
        }
        handler.removeCallbacks(finishRunnable);
        // ORDER_DELIVERED forces the thank-you title whatever the server status is.
        setStatusTitle(OrderStatusDisplay.ORDER_DELIVERED, null);
        if (details != null) {
            boolean finishAfterDelay = true;
            if (details.isReviewable) {
                Review orderReview = details.orderReview;
                int rating = orderReview != null ? orderReview.rating : 0;
                if (reviewed) {
                    finishedView.showState(finishedViewContainer, 3, null, rating, null);
                } else {
                    finishedView.showState(finishedViewContainer, 2, null, rating, null);
                    finishAfterDelay = false;
                }
            } else {
                finishedView.showState(finishedViewContainer, -1, null, 0, null);
            }
            if (finishAfterDelay && (getActivity() instanceof RestaurantActivity || getActivity() instanceof CheckoutActivity)) {
                handler.postDelayed(finishRunnable, 5000L);
            }
        }
    }

    /**
     * Returns early before the views are bound. Both buttons are hidden with no details or for a
     * temporary order. Otherwise they are enabled by vendor availability, and the order's delivery
     * address becomes the selected address when no area is selected yet.
     */
    public final void updateReorderButtons() {
        if (reorderButton == null) {
            return;
        }

        if (details == null) {
            reorderButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
            return;
        }

        if (details.isTemporary()) {
            reorderButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
        } else {
            if (AppPreferences.INSTANCE.getCountryDataOrEmpty().getSelectedArea() == null) {
                AppPreferences.INSTANCE.getCountryDataOrEmpty().setSelectedAddress(details.getDeliveryAddress());
            }

            boolean vendorAvailable = details.isVendorAvailable;
            reorderButton.setEnabled(vendorAvailable);
            menuButton.setEnabled(details.isVendorAvailable);
            if (vendorAvailable) {
                reorderButton.setCustomText(R.string.NEXTGEN_ADD_TO_BASKET_REORDER);
            } else {
                // The server's reorder error text takes priority over the generic not-possible
                // string when it is present.
                if (details.reorderErrorMessage == null) {
                    reorderButton.setCustomText(R.string.NEXTGEN_REORDER_NOT_POSSIBLE);
                } else {
                    reorderButton.setCustomText(details.reorderErrorMessage);
                }
            }
            if (details.isVendorAvailable) {
                menuButton.setCustomText(R.string.NEXTGEN_EXPLORE_MENU);
            } else {
                menuButton.setCustomText(R.string.NEXTGEN_RESTAURANT_CLOSED_BUTTON);
            }
            reorderButton.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when both dates and their inner date values exist. If the delivery time is still
     * ahead (for example due at 12:30 and now 12:10), the countdown starts or is kept; otherwise
     * the order is treated as finished.
     */
    public final void updateOrderStatusDelivery(@NonNull OrderStatusDetailsResponse details) {
        OrderStatusDate deliveryTime = details.deliveryTime;
        OrderStatusDate orderedAt = details.orderedAt;
        if (deliveryTime != null && deliveryTime.date != null && orderedAt != null && orderedAt.date != null) {
            if (DateFormatter.getDifferenceInMillis(deliveryTime.getAsCalendar(), Calendar.getInstance()) > 0L) {
                // restart the countdown only when the dates changed
                if (deliveryTimer == null || !deliveryTimer.matches(details.deliveryTime, details.orderedAt)) {
                    if (deliveryTimer != null) {
                        deliveryTimer.cancel();
                    }
                    deliveryTimer = new DeliveryCountdown(details.deliveryTime, details.orderedAt);
                    deliveryTimer.start();
                }
            } else {
                cancelCountdown();
                showFinishedState();
            }
        }
    }

    /**
     * Picks one branch from the current status code: temporary statuses stop the countdown;
     * preparing statuses run the late handling or the countdown; final statuses, or any
     * non-canceled order when reorder is off, finish; anything else clears the finished panel. The
     * visibility of the order, messages and start-over views follows from notCanceled. With null
     * details, only the bar visibility and reorder buttons are updated.
     */
    public final void updateOrderStatus(@Nullable OrderStatusDetailsResponse details) {
        boolean fromBottom = true;
        // The vendor is attached to the stored response, not to the argument.
        if (this.details != null) {
            this.details.setVendor(vendor);
        }
        if (details != null && details.getCurrentStatus() != null) {

            OrderStatusDisplay currentStatus = details.getCurrentStatus();
            setStatusTitle(currentStatus.code, currentStatus.message);
            notCanceled = !AppUtils.containsInt(OrderStatusDisplay.CANCELED_STATUSES, currentStatus.code);

            // The first two branches need reorderAvailable; without it, the order falls through to
            // the finished or fallback branch.
            if (reorderAvailable && AppUtils.containsInt(OrderStatusDisplay.TEMPORARY_STATUSES, currentStatus.code)) {
                cancelCountdown();
            } else if (reorderAvailable && AppUtils.containsInt(OrderStatusDisplay.PREPARING_STATUSES, currentStatus.code)) {
                if (currentStatus.code == OrderStatusDisplay.ORDER_LATE) {
                    cancelCountdown();
                    if (details.isCallVendorEnabled()) {
                        // Without a recorded choice (0) or when marked late (2) the panel shows
                        // state 4; with 1 it shows state 5. Both pass the time of the late status
                        // and the vendor phone.
                        if (markedAsLate == 0 || markedAsLate == MARKED_AS_LATE) {
                            finishedView.showState(finishedViewContainer, 4,
                                    currentStatus.changedAt.getAsCalendar(), 0, this.details.mainVendorPhone);
                        } else {
                            finishedView.showState(finishedViewContainer, 5,
                                    currentStatus.changedAt.getAsCalendar(), 0, this.details.mainVendorPhone);
                        }
                    } else {
                        finishedView.showState(finishedViewContainer, 1,
                                currentStatus.changedAt.getAsCalendar(), 0, null);
                    }
                } else {
                    updateOrderStatusDelivery(details);
                }
            } else if (AppUtils.containsInt(OrderStatusDisplay.FINAL_STATUSES, currentStatus.code) || (!reorderAvailable && notCanceled)) {
                cancelCountdown();
                timeLeftView.updateTime(100.0F, -1L);
                showFinishedWithReview(finishedView.getState() == 3);
            } else {
                // Any status that matches none of the branches above is handled as not running: no
                // finished panel and no countdown.
                notCanceled = false;
                finishedView.showState(finishedViewContainer, -1, null, 0, null);
                cancelCountdown();
            }

            if (notCanceled) {
                // A final status hides the time-left bar by clearing fromBottom.
                if (AppUtils.containsInt(OrderStatusDisplay.FINAL_STATUSES, currentStatus.code)) {
                    fromBottom = false;
                }
                orderView.setVisibility(View.VISIBLE);
                startOverButton.setVisibility(View.GONE);
                messagesLayout.setVisibility(View.VISIBLE);
            } else if (AppUtils.containsInt(OrderStatusDisplay.CANCELED_STATUSES, currentStatus.code)) {
                fromBottom = false;
                orderView.setVisibility(View.GONE);
                statusImage.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_close_white_24dp));

                statusText.setText(getString(R.string.NEXTGEN_ORDER_CANCELED));
                startOverButton.setVisibility(View.VISIBLE);
                startOverButton
                        .setOnClickListener(this);

                messagesLayout.setVisibility(View.GONE);
            } else {
                orderView.setVisibility(View.VISIBLE);
                startOverButton.setVisibility(View.GONE);
                messagesLayout.setVisibility(View.GONE);
                cancelCountdown();
            }

            // Code 1 leaves this screen for the home screen. Otherwise, when the loaded order is
            // the one passed as "o" and it is repeatable, a reorder starts once without a click.
            if (currentStatus.code == 1) {
                openHomeScreen();
            } else if (orderId == details.orderId) {
                if ((details.isOrderRepeatable)) {
                    orderId = -1;
                    startReorder();
                }
            }
        }

        if (timeLeftView != null)
            timeLeftView.setVisibility((fromBottom && reorderAvailable) ? View.VISIBLE : View.GONE);

        if (nonCollapsibleLayout != null) {
            nonCollapsibleLayout.setVisibility(View.VISIBLE);
        }

        updateReorderButtons();
    }

    /**
     * Does nothing once the fragment has no activity; otherwise reports RESULT_OK to the caller
     * before finishing.
     */
    public final void finishWithResult() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Maps the status code to a title and message. Codes 14, 15 and unknown codes call
     * resetTranslation and then show the server text msg as the title with an empty message. The
     * canceled and declined cases also relabel startOverButton, so the views must already be
     * bound.
     */
    public final void setStatusTitle(int code, String msg) {
        if (titleView != null) {
            switch (code) {
                case OrderStatusDisplay.ORDER_PROCESS_SITE:
                    titleView.setCustomText(R.string.NEXTGEN_PROCESSING_YOUR_ORDER);
                    messageText.setFormattedText(R.string.NEXTGEN_MAY_TAKE_PARAM,
                            5);
                    break;
                case OrderStatusDisplay.ORDER_ACCEPTED:
                    titleView.setCustomText(R.string.NEXTGEN_ORDER_CONFIRMED);
                    VendorOrderHistory orderCompleteVendor = vendor;
                    if (orderCompleteVendor != null) {
                        messageText.setFormattedText(R.string.NEXTGEN_VENDOR_IS_PREPARING_MEAL, orderCompleteVendor.name);
                    }
                    break;
                case OrderStatusDisplay.ORDER_PREORDER:
                    titleView.setCustomText(R.string.NEXTGEN_VERIFYING_PREORDER);
                    messageText.setCustomText(R.string.NEXTGEN_VERIFYING_PREORDER_MESSAGE);
                    break;
                case OrderStatusDisplay.ORDER_PROCESS_ONLINE_PAYMENT:
                    titleView.setCustomText(R.string.NEXTGEN_VERIFYING_YOUR_ORDER);
                    messageText.setFormattedText(R.string.NEXTGEN_MAY_TAKE_PARAM,
                            5);
                    break;
                case OrderStatusDisplay.ORDER_DELIVERED:
                    titleView.setCustomText(R.string.NEXTGEN_THANKS_FOR_YOUR_ORDER);
                    messageText.setCustomText(R.string.NEXTGEN_ENJOY_YOUR_MEAL);
                    break;
                case OrderStatusDisplay.ORDER_CANCELED:
                    titleView.setCustomText(R.string.NEXTGEN_ORDER_CANCELED);
                    messageText.setCustomText(R.string.NEXTGEN_PLEASE_PLACE_NEW_ORDER);
                    startOverButton.setCustomText(R.string.NEXTGEN_START_OVER);
                    break;
                case OrderStatusDisplay.ORDER_DECLINED_RESTAURANT:
                    titleView.setCustomText(R.string.NEXTGEN_ORDER_DECLINED_BY_RESTAURANT);
                    messageText.setCustomText(R.string.NEXTGEN_PLEASE_PLACE_NEW_ORDER);
                    startOverButton.setCustomText(R.string.NEXTGEN_START_OVER);
                    break;
                case 14:
                case 15:
                    titleView.resetTranslation();
                    titleView.setText(msg);
                    messageText.resetTranslation();
                    messageText.setText("");
                    break;
                case OrderStatusDisplay.ORDER_LATE:
                    titleView.setCustomText(R.string.NEXTGEN_SORRY_FOR_DELAY);
                    messageText.setCustomText(R.string.NEXTGEN_SORRY_FOR_DELAY_DETAIL);
                    break;
                default:
                    titleView.resetTranslation();
                    titleView.setText(msg);
                    messageText.resetTranslation();
                    messageText.setText("");
                    break;
            }
        }
    }

    /**
     * details must be loaded before this is called. A null server message makes addMessageView
     * drop the entry when the message also has no title resource.
     */
    @Nullable
    public final String getDisplayMessage(@NonNull OrderStatusDisplay status) {
        // Pickup orders replace the server text of ORDER_ON_THE_WAY with the local ready-for-pickup
        // string.
        if ("pickup".equalsIgnoreCase(details.expeditionType) && (status.code == OrderStatusDisplay.ORDER_ON_THE_WAY)) {
            return StringResolver.getInstance().getString(getContext(), null, null,
                    R.string.NEXTGEN_ORDER_READY_FOR_PICKUP);
        } else {
            return status.message;
        }
    }

    public final void openHomeScreen() {
        Intent intent = Navigator.getHomeIntent(getActivity());
        startActivity(intent);
    }

    public final void openRestaurantMenu() {
        // The menu gets a Vendor built from the order's vendor, and the browse event is logged
        // before the screen opens.
        Intent intent = Navigator.getRestaurantIntent(getActivity());

        intent.putExtra("v", new Vendor(vendor));
        FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getOrdersStatusBrowse());

        startActivity(intent);
    }

    public final void startReorder() {
        Intent intent = Navigator.getRestaurantIntent(getActivity());

        // The whole status response goes to the restaurant screen as "reorder_stuff", and the
        // reorder event is logged.
        intent.putExtra("reorder_stuff", details);
        FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getOrdersStatusReorder());

        startActivity(intent);
    }

    /**
     * Counts down from now to the delivery time, ticking every 250 ms, and shows progress as the
     * share of the order-to-delivery span that has passed.
     */
    public class DeliveryCountdown extends CountDownTimer {
        public final Calendar deliveryTime;
        public final Calendar orderedAt;
        public final long totalDuration;

        public DeliveryCountdown(@NonNull OrderStatusDate deliveryDate, @NonNull OrderStatusDate orderedDate) {
            // The remaining time is read once here, so the timer runs for the time left at
            // construction; the stored Calendars only serve progress and matches.
            super(DateFormatter.getMillisUntil(deliveryDate), 250L);
            deliveryTime = deliveryDate.getAsCalendar();
            orderedAt = orderedDate.getAsCalendar();
            totalDuration = DateFormatter.getDifferenceInMillis(deliveryTime, orderedAt);
        }

        @Override
        public void onFinish() {
            timeLeftView.updateTime(100.0F, -1L);
            if (notCanceled) {
                showFinishedState();
            }
            deliveryTimer = null;
        }

        /**
         * Example: a 40-minute span (2,400,000 ms) with 10 minutes left (600,000 ms) gives
         * remaining 0.25, progress 0.75 and 75 percent, with 10 minutes shown. Under one minute
         * left, toMinutes gives 0, which is shown as 1.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // elapsed share of the delivery time, clamped to 0..100 percent
            float remaining = (float) millisUntilFinished / totalDuration;
            float progress = 1.0F - remaining;
            if (progress < 0.0F) {
                progress = 0.0F;
            }
            float percent = (progress > 1.0F ? 1.0F : progress) * 100.0F;
            long minutesLeft = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
            if (minutesLeft == 0L) {
                minutesLeft = 1L;
            }
            timeLeftView.updateTime(percent, minutesLeft);
        }

        /**
         * Calendar.equals also compares settings such as the time zone, so the same instant from a
         * differently configured Calendar does not match, and the countdown is restarted.
         */
        public boolean matches(@NonNull OrderStatusDate deliveryDate, @NonNull OrderStatusDate orderedDate) {
            return orderedAt.equals(orderedDate.getAsCalendar()) && deliveryTime.equals(deliveryDate.getAsCalendar());
        }
    }
}
