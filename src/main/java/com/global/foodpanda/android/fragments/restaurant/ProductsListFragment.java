/*
 * Lists the products of one menu category for a vendor, loading them page by page from
 * ProductsViewModel and appending each page to a single adapter as the user scrolls. A tap opens
 * either an options picker or an add-to-cart dialog, depending on the product. A RefreshEvent from
 * the RxJava bus, and a resume for a stock-managed vendor, both reload from offset zero, while
 * ProductsChangedEvent only redraws the rows. The adapter, scroll listener and subscription are
 * fields of the fragment, so a recreated view reattaches them instead of loading again.
 */
package com.global.foodpanda.android.fragments.restaurant;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.data.models.ProductsResponseModel;
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.data.models.MenuCategory;
import com.global.foodpanda.android.mvvm.data.models.Product;
import com.global.foodpanda.android.mvvm.data.models.ProductVariation;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsViewModel;
import com.jumiafood.android.R;

import java.util.ArrayList;

import unnamed.AdapterRefreshListener;
import unnamed.AnimationUtils2;
import unnamed.Resource;
import unnamed.AppUtils;
import unnamed.EndlessScrollListener;
import unnamed.MainScreenCallbacks;
import unnamed.NetworkUtils;
import unnamed.OnProductClickListener;
import unnamed.AddToCartDialog;
import unnamed.ProductListAdapter3;
import unnamed.ProductOptionsDialog;
import unnamed.ProductsChangedEvent;
import unnamed.RefreshEvent;
import unnamed.ResultStatus;
import unnamed.EventBus;
import io.reactivex.disposables.Disposable;

public class ProductsListFragment extends Hilt_ProductsListFragment implements OnProductClickListener,
        AdapterRefreshListener {

    /**
     * Kept across view recreation. A non-null adapter means a first page has loaded, and
     * scrollListener is created right after it, so the two are set together.
     */
    public ProductListAdapter3 adapter;

    /**
     * Reassigned from adapter.getItems() after each successful page and indexed by onProductClick.
     */
    public ArrayList<Product> products;
    public MenuCategory menuCategory;
    public Vendor vendor;

    public EndlessScrollListener scrollListener;
    public int vendorId;
    public String vendorName;
    public int menuType;

    public RecyclerView productsRecycler;
    public DialogFragment dialog;
    public String searchQuery = "";

    public MainScreenCallbacks listener;
    public ProductsViewModel viewModel;
    public Disposable disposable;
    public View loadingSection;
    public ProductOptionsDialog variationPicker;

    /**
     * Page size sent with every request. Pages after the first start at the adapter's current item
     * count.
     */
    public final String pageSize = "25";

    public String getLogTag() {
        return ProductsListFragment.class.getSimpleName();
    }

    public static ProductsListFragment newInstance(Bundle arguments) {
        ProductsListFragment fragment = new ProductsListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products_list, container, false);

        // Scoped to the fragment, not to its view, so the view model and its LiveData outlive a
        // recreated view.
        viewModel = new ViewModelProvider(this).get(ProductsViewModel.class);

        productsRecycler = view.findViewById(R.id.products_list);
        loadingSection = view.findViewById(R.id.products_loading_section);

        Bundle arguments = getArguments();
        // Setup needs both the vendor and menu_category arguments. Without arguments no load
        // starts and listener stays null.
        if (arguments != null && !arguments.isEmpty()) {
            listener = (MainScreenCallbacks) getActivity();
            menuCategory = arguments.getParcelable("menu_category");
            vendor = arguments.getParcelable("vendor");
            vendorId = vendor.getId();
            vendorName = vendor.getName();
            menuType = vendor.getMenuType();
            productsRecycler.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
            // On the first view, page zero is fetched. On a recreated view, the existing adapter
            // and pager listener are attached to the new RecyclerView instead of reloading.
            if (adapter == null) {
                loadProducts(0);
            } else {
                productsRecycler.setAdapter(adapter);
                productsRecycler.addOnScrollListener(scrollListener);
            }
            // The subscription is disposed in onDestroy, and an earlier one is disposed before a
            // recreated view subscribes again.
            if (disposable != null) {
                disposable.dispose();
            }
            // Each RefreshEvent clears the rows and reloads from offset zero.
            disposable = EventBus.INSTANCE.listen(RefreshEvent.class).subscribe(event -> onRefreshEvent(event));
        }
        observeProducts();
        return view;
    }

    public final void observeProducts() {
        // Tied to the view lifecycle, so each recreated view registers one observer and the old
        // observer goes away with the old view.
        viewModel.getProductsResult().observe(getViewLifecycleOwner(), result -> onProductsLoaded(result));
    }

    private void onRefreshEvent(RefreshEvent event) throws Exception {
        Log.i(getLogTag(), " REFRESHED");
        if (adapter != null) {
            adapter.clearItems();
        }
        loadProducts(0);
    }

    public final void loadProducts(int offset) {
        // Only the first page shows the blinking loading section. Later pages load behind the
        // scroll listener without it.
        if (offset == 0) {
            showLoading();
        }
        // menuCategory must be set, because its parent id and id select the category. The fourth
        // argument is passed as null.
        viewModel.getProductsPage(vendorId, offset, pageSize, null, menuCategory.getParentId(), menuCategory.getId());
    }

    private void onProductsLoaded(Resource result) {
        // A success with no connection, or with no returned products, returns without touching the
        // views or the scroll listener.
        if (result.getStatus() == ResultStatus.SUCCESS) {
            if (NetworkUtils.INSTANCE.isConnected(this)) {
                ProductsResponseModel productsResponseModel = (ProductsResponseModel) result.getData();
                if (productsResponseModel != null && productsResponseModel.getReturnedProductCount() > 0) {

                    // For a later page, the new rows are appended to the existing ones. For
                    // example, 25 shown plus 25 returned gives 50, and the listener is then given
                    // the new count.
                    if (adapter != null && adapter.getItemCount() != 0) {
                        adapter.getItems().addAll(productsResponseModel.getProductsList());
                        adapter.notifyDataSetChanged();
                        scrollListener.setItemCount(adapter.getItemCount());
                    } else {
                        AnimationUtils2.crossFade(loadingSection, productsRecycler, 400);
                        setupAdapter(productsResponseModel.getProductsList());
                        if (scrollListener != null) {
                            // Removing the old listener keeps a reload from leaving two pagers
                            // attached to the RecyclerView.
                            productsRecycler.removeOnScrollListener(scrollListener);
                        }
                        scrollListener = new EndlessScrollListener(productsResponseModel.getAvailableProductCount(), productsResponseModel.getReturnedProductCount()) {

                            @Override
                            public void onLoadMore(int offset) {
                                // The offset argument is ignored. The next page starts at the
                                // current row count, for example offset 25 after one full page.
                                loadProducts(adapter.getItemCount());
                            }
                        };
                        productsRecycler.addOnScrollListener(scrollListener);
                    }
                    products = adapter.getItems();
                    scrollListener.setLoading(false);
                }
            }
        } else if (result.getStatus() == ResultStatus.FAILURE) {
            // On failure the loading animation is stopped and hidden, and any existing pager
            // listener is reset to not loading.
            loadingSection.clearAnimation();
            loadingSection.setVisibility(View.GONE);
            if (scrollListener != null) {
                scrollListener.setLoading(false);
            }
        }
    }

    public final void setupAdapter(ArrayList<Product> products) {
        adapter = new ProductListAdapter3(getContext(), products, this, false, 0, 3);
        productsRecycler.setAdapter(adapter);
    }

    public final void showLoading() {
        Animation anim = android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.blink_animation);
        loadingSection.setVisibility(View.VISIBLE);
        loadingSection.startAnimation(anim);
    }

    @Override
    public void onProductClick(int position, View view) {

        // -1 is RecyclerView's no-position value, and the product list must already have been
        // loaded.
        if (position > -1 && products != null && !products.isEmpty()) {
            LocalShoppingCartProduct product = new LocalShoppingCartProduct();
            Product productFromList = products.get(position);
            ProductVariation cheapestVariation = productFromList.getCheapestVariation();
            if (cheapestVariation == null) {
                return;
            }
            TextView description = view.findViewById(R.id.product_list_description);
            TextView title = view.findViewById(R.id.product_list_title);
            product.setProduct(productFromList);
            product.setProductVariation(cheapestVariation);
            product.setMenuCategoryName(menuCategory.getName());
            product.setMenuName(menuCategory.getParentName());
            product.setMenuId(menuCategory.getId());
            // The picker opens when the variation has optionals, the product has more than one
            // variation, or the row's description or title is cut off. Otherwise the cart entry is
            // prefilled with the cheapest variation and AddToCartDialog opens directly.
            if (cheapestVariation.hasMenuOptionals() || productFromList.hasMoreThanOneVariation() || AppUtils.isTextEllipsized(description) || AppUtils.isTextEllipsized(title)) {
                // The tag lookup stops a second picker from stacking on top of the first, for
                // example on a quick double tap.
                if (getChildFragmentManager().findFragmentByTag("picker_tag") == null) {
                    variationPicker = ProductOptionsDialog.newInstanceWithCategory(vendorId, productFromList, menuCategory, menuType);
                    showDialog(variationPicker, "picker_tag", getChildFragmentManager());
                }
            } else {
                dialog = AddToCartDialog.newInstance(product, vendor);
                dialog.show(getChildFragmentManager(), AddToCartDialog.class.getSimpleName());
            }
        }
    }

    /**
     * Only redraws the rows. ProductsChangedEvent is the event that onAdapterRefresh posts to the
     * default greenrobot bus.
     */
    public void onEvent(ProductsChangedEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            Vendor currentVendor = CheckoutViewModel.Companion.getVendor();
            // For a stock-managed vendor in checkout, the rows are cleared and page zero is
            // fetched again. Otherwise the list is only faded in and redrawn.
            if (currentVendor != null && currentVendor.hasStockManagement()) {
                adapter.clearItems();
                adapter.notifyDataSetChanged();
                loadProducts(0);
            } else {
                AnimationUtils2.crossFade(loadingSection, productsRecycler, 400);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // After a 350 ms delay, shows or hides the basket depending on whether the shared cart has
        // items.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // listener is set only when the view was created with arguments.
                if (listener == null) {
                    return;
                }
                ShoppingCart cart = ShoppingCart.getInstance();
                if (cart != null && !cart.isCartEmpty()) {
                    listener.animateBasketAdded();
                } else {
                    listener.hideBasket();
                }
            }
        }, 350);

    }

    @Override
    public void onPause() {
        super.onPause();
        // dismissAllowingStateLoss avoids the exception a plain dismiss can throw once the state
        // may already have been saved.
        if (variationPicker != null && variationPicker.isVisible()) {
            variationPicker.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }

    @Override
    public void onAdapterRefresh() {
        // Posts the event that onEvent answers with a redraw.
        de.greenrobot.event.EventBus.getDefault().post(new ProductsChangedEvent());
    }
}
