/*
 * Shows the user's order history as a paged ListView fed by OrderHistoryViewModel. Each onResume
 * clears the list and requests the first 30 orders, and the view model's result, observed from
 * onCreateView, flows through handleOrdersResult into appendOrders and the adapter. Scrolling to
 * the end requests the next page at offset loadedCount until the server total is reached. An order
 * code from the arguments or saved state opens the matching order's status screen after the next
 * batch arrives. Tapping a row opens that order's status in the checkout activity.
 */
package com.global.foodpanda.android.fragments.user.reorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.ServerAnswer;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDisplay;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse;
import com.global.foodpanda.android.fragments.checkout.orderStatus.OrderStatusFragment;
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderHistoryViewModel;
import com.jumiafood.android.R;

import java.util.ArrayList;

import unnamed.ConnectivityHelper;
import unnamed.EventBus;
import unnamed.IntentFactory;
import unnamed.NavigateEvent;
import unnamed.OrderHistoryAdapter;
import unnamed.PushTagTracker;
import unnamed.Resource;
import unnamed.ResultStatus;
import unnamed.Screen;
import unnamed.StringResolver;
import unnamed.ToolbarEvent;

public class ReorderChildFragment extends Hilt_ReorderChildFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Argument and saved-state key for the pending order code; ORDER_CODE_LOCATION is read as a
     * fallback only on a fresh start.
     */
    public static final String ORDER_CODE = "oc";
    public static final String ORDER_CODE_LOCATION = "o";
    /**
     * Code of an order to open automatically; appendOrders clears it after the first batch it
     * processes, matched or not.
     */
    @Nullable
    public String orderCode;

    /**
     * All orders received since the last reload. It is null between reloadOrders and the first
     * page, and onScroll refuses to page while it is null.
     */
    @Nullable
    public ArrayList<OrderStatusListResponse> orders;

    /**
     * Paging continues while loadedCount is below totalCount; for example, a total of 75 gives
     * pages of 30, 30 and 15, and loadedCount then reaches 75 and scrolling stops.
     */
    public int totalCount = 0;
    public int loadedCount = 0;
    public ListView listView;
    public OrderHistoryAdapter adapter;
    public FoodPandaTextView descriptionTextView;
    public FoodPandaTextView findNearbyButton;
    public View emptyListView;
    public FoodPandaTextView titleTextView;
    public View loadingView;
    public OrderHistoryViewModel viewModel;

    /**
     * Handles SUCCESS, LOADING, and every other status as a failure. On failure the current list
     * is kept, or an empty one is created, so updateEmptyState shows the empty view only when
     * nothing had been loaded.
     */
    private void handleOrdersResult(Resource<?> result) {
        if (result.getStatus() == ResultStatus.SUCCESS) {
            loadingView.setVisibility(View.GONE);
            hideLoading(false, 0);
            ServerAnswer data = (ServerAnswer) result.getData();

            if (data != null) {
                // When the view model reports the first page while items are already held, the old
                // list is dropped so this page starts a new list rather than extending the old
                // one.
                if (OrderHistoryViewModel.Companion.getPage() <= 0) {
                    if (orders != null && loadedCount > 0) {
                        orders = null;
                    }
                }

                if (data.getDataList() != null) {
                    loadedCount += data.getDataList().size();
                    appendOrders(data.getDataList());
                }

                // Assigned after appendOrders, so the empty-list check there compares against the
                // previous response's total, which is 0 right after a reload.
                totalCount = data.getTotalCount();

            }

        } else if (result.getStatus() == ResultStatus.LOADING) {
            loadingView.setVisibility(View.VISIBLE);
            showLoading(false, 0);
        } else {
            loadingView.setVisibility(View.GONE);
            hideLoading(false, 0);
            if (orders == null) {
                orders = new ArrayList<>();
            }
            updateEmptyState(orders);
        }
    }

    /**
     * Opens the first order whose code matches the pending order code.
     *
     * @param orders the orders to search
     */
    public final void selectOrderByCode(@NonNull ArrayList<OrderStatusListResponse> orders) {
        // Matching ignores case and stops at the first hit; orders without a code are skipped.
        for (int i = 0; i < orders.size(); i++) {
            OrderStatusListResponse order = orders.get(i);
            if(order.orderCode != null && order.orderCode.equalsIgnoreCase(orderCode)) {
                openOrderStatus(order);
                break;
            }
        }
    }

    /**
     * The position is an adapter index; nothing happens before the adapter exists.
     */
    public final void onOrderItemSelected(int itemPosition) {
        if (adapter != null) {
            openOrderStatus(adapter.getItem(itemPosition));
        }
    }

    /**
     * On a fresh start the code comes from ORDER_CODE, falling back to ORDER_CODE_LOCATION; on
     * restore only ORDER_CODE is read, which onSaveInstanceState writes. The adapter is created
     * here, so onCreateView reuses it across view recreation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orders = new ArrayList<>();

        adapter = new OrderHistoryAdapter(getContext());
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                orderCode = getArguments().getString(ORDER_CODE);
                if (orderCode == null) {
                    orderCode = getArguments().getString(ORDER_CODE_LOCATION);
                }
            }
        } else {
            orderCode = savedInstanceState.getString(ORDER_CODE);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reorder_page, container, false);

        // Scoped to this fragment through ViewModelProvider, so the same view model is returned
        // when the view is recreated.
        viewModel = new ViewModelProvider(this).get(OrderHistoryViewModel.class);

        loadingView = rootView.findViewById(R.id.loadingView);
        listView = rootView.findViewById(R.id.orderedItemsListView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        emptyListView = rootView.findViewById(R.id.emptyListView);
        titleTextView = rootView.findViewById(R.id.titleTextView);
        descriptionTextView = rootView.findViewById(R.id.descriptionTextView);
        findNearbyButton = rootView.findViewById(R.id.findNearbyButton);
        findNearbyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.INSTANCE.post(new NavigateEvent(Screen.HOME));
            }
        });

        // Must run after viewModel is assigned above, since it subscribes to the view model's
        // result.
        refreshAdapterOrEmpty();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached here and reattached in onViewCreated, so paging callbacks only arrive while a
        // view exists.
        listView.setOnScrollListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on resume and reset to "default" in onStop.
        PushTagTracker.setPushTag("orders_menu");
        String title = StringResolver.getString(getContext(), R.string.NEXTGEN_ORDER_HISTORY);
        ToolbarItem toolbarItem = new ToolbarItem(title, true);
        EventBus.INSTANCE.post(new ToolbarEvent(toolbarItem));
        // Every resume refetches from offset 0, so returning to the screen shows a fresh list.
        reloadOrders();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(ORDER_CODE, orderCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with rows 20 to 29 of 30 visible, 20 + 10 >= 30 counts as the end. Paging
        // is skipped during a reload (orders null), once everything is loaded, or while
        // getPendingCount() is positive.
        boolean isLast = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (!isLast || orders == null || totalCount <= this.loadedCount || getPendingCount() > 0) {
            return;
        }
        this.loadNextPage();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onStop() {
        super.onStop(); //remove defined push tag
        PushTagTracker.setPushTag("default");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnScrollListener(this);
    }

    public final void openOrderStatus(@Nullable OrderStatusListResponse dataObject) {
        // Orders without a vendor are ignored.
        if (dataObject != null && dataObject.vendor != null) {
            Intent checkoutIntent = IntentFactory.createCheckoutIntent(this.getActivity());
            if (getArguments() != null) {
                // The fragment's own arguments go in first, so the order-specific extras added
                // below replace any keys they share.
                checkoutIntent.putExtras(getArguments());
            }
            // The order counts as final only when its current status code equals ORDER_DELIVERED.
            checkoutIntent.putExtra("is_order_final", OrderStatusDisplay.ORDER_DELIVERED == dataObject.getCurrentStatus().getOrderStatusCode());
            Bundle arguments = OrderStatusFragment.createArguments(dataObject.orderCode, dataObject.vendor, dataObject.isOrderNew());
            checkoutIntent.putExtras(arguments);
            startActivity(checkoutIntent);
        }
    }

    /**
     * Requests a page of 30 starting after the orders already counted, passing the current area
     * and whether the device is connected.
     */
    public final void loadNextPage() {
        int offset = this.loadedCount;
        boolean isNetwork = ConnectivityHelper.Companion.getInstance(this.getContext()).isConnected();
        viewModel.loadOrders(offset, 30, this.currentArea, true, isNetwork);
    }

    /**
     * Resets the counters and nulls orders before the request, so onScroll cannot page and
     * appendOrders starts a new list.
     */
    public final void reloadOrders() {
        emptyListView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        this.loadedCount = 0;
        this.totalCount = 0;
        this.orders = null;
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        boolean isNetwork = ConnectivityHelper.Companion.getInstance(this.getContext()).isConnected();

        viewModel.loadOrders(0, 30, this.currentArea, true, isNetwork);
    }

    /**
     * A null or empty list hides the ListView and fills the empty view's title, description and
     * button text.
     */
    public final void updateEmptyState(@Nullable ArrayList<OrderStatusListResponse> dataObjects) {
        if (dataObjects == null || dataObjects.size() <= 0) {
            listView.setVisibility(View.GONE);
            emptyListView.setVisibility(View.VISIBLE);
            titleTextView.setCustomText(R.string.NEXTGEN_NO_ORDERS_YET);
            descriptionTextView.setCustomText(R.string.NEXTGEN_PLACE_ORDER_SHOW);
            findNearbyButton.setCustomText(R.string.NEXTGEN_FIND_RESTAURANTS_NEARBY);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyListView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the adapter's entire contents with the given list rather than appending to it.
     */
    public final void refreshAdapter(ArrayList<OrderStatusListResponse> items) {
        if (adapter != null) {
            adapter.clearItems();
            adapter.addItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    public final void refreshAdapterOrEmpty() {
        // Observes with the view lifecycle owner, so each new view gets its own observer and it
        // stops when that view is destroyed.
        viewModel.getOrdersResult().observe(getViewLifecycleOwner(), this::handleOrdersResult);

    }

    public final void appendOrders(@Nullable ArrayList<OrderStatusListResponse> additionalOrders) {

        if (orders == null) {
            orders = new ArrayList<>();
        }
        if (additionalOrders != null) {
            orders.addAll(additionalOrders);
        }

        this.refreshAdapter(orders);

        // If the merged list is still empty but the server reported more orders, the next page is
        // fetched instead of showing the empty state.
        if (orders.size() == 0 && this.loadedCount < this.totalCount) {
            loadNextPage();
        } else {
            updateEmptyState(orders);
        }

        // Searches every order loaded so far, then clears the code so the status screen opens only
        // once.
        if (orderCode != null) {
            selectOrderByCode(orders);

            orderCode = null;
        }
    }

    @Override
    public void showLoading(boolean afterTransaction, int delay) {
        super.showLoading(afterTransaction, delay);
    }

    @Nullable
    @Override
    public String getTitle(Context context) {
        // The title is resolved through StringResolver using the inherited titleListener.
        return StringResolver.getInstance().resolveString(context, null, titleListener, R.string.NEXTGEN_YOUR_RECENT_ORDERS);
    }

    @Override
    public void onAreaUpdated() {
        // Clears only the adapter; the orders list and the counters are left as they are.
        refreshAdapter(null);
    }

    @Override
    public void hideLoading(boolean beforeTransaction, int delay) {
        super.hideLoading(beforeTransaction, delay);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onOrderItemSelected(position);
    }
}
