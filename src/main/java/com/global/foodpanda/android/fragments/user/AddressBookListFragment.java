/*
 * Shows the signed-in user's saved addresses and lets them pick, edit, delete or add one, handing
 * the choice back to the hosting activity. onCreate takes activity-scoped view models and builds
 * the adapter over either a list assigned before creation or an empty one. onCreateView binds the
 * views and the LiveData observers. onStart then shows either the login prompt or the list,
 * fetching unless the list was preloaded. List and delete results come back through
 * handleAddressesState and handleDeleteState, which update the views through setAddresses; a
 * delete success triggers a refetch. Adding and editing open the map screen with request code 6
 * and a flow object that says which case it is.
 */
package com.global.foodpanda.android.fragments.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.activities.AddressBookActivity;
import com.global.foodpanda.android.custom.views.FoodPandaButton;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.Address;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.data.models.AddressBookCreateFlow;
import com.global.foodpanda.android.mvvm.data.models.AddressBookEditFlow;
import com.global.foodpanda.android.mvvm.data.models.CheckoutAddressBookEditFlow;
import com.global.foodpanda.android.mvvm.data.models.CheckoutFlow;
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.maps.activity.MapsLocationSelectionActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AddressViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.jumiafood.android.R;

import java.util.ArrayList;

import unnamed.AddressBookAdapter;
import unnamed.AddressBookListener;
import unnamed.AddressHolder;
import unnamed.AnalyticsEvents2;
import unnamed.AnalyticsConstants;
import unnamed.Resource;
import unnamed.EventBus;
import unnamed.AppPreferences;
import unnamed.ConfigChangeObserver;
import unnamed.DeleteAddressDialogFragment;
import unnamed.FirebaseEventTracker;
import unnamed.RefreshState;
import unnamed.StringResolver;
import unnamed.ToolbarEvent;

/**
 * Acts as the adapter's AddressBookListener, so row taps reach onAddressSelected, and as the click
 * listener of the add-address button.
 */
public class AddressBookListFragment extends Hilt_AddressBookListFragment implements AddressBookListener, View.OnClickListener {

    /**
     * Built once in onCreate and reattached to each new RecyclerView in onCreateView.
     */
    public AddressBookAdapter adapter;
    /**
     * A caller may assign this before onCreate to skip the first fetch; each successful load
     * replaces it, possibly with null.
     */
    @Nullable
    public ArrayList<Address> addresses;
    /**
     * Read from the "is_login" argument; it switches the toolbar icon and makes a selection
     * navigate back instead of finishing with a result.
     */
    public boolean isFromLogin = false;

    public AddressViewModel addressViewModel;
    /**
     * Its loginRequired stream drives handleLoginState, and resetState is the login button's only
     * action.
     */
    public ConfigChangeObserver loginViewModel;
    public View loginContainer;
    public FoodPandaTextView messageView;
    public RecyclerView addressRecyclerView;
    public View addAddressButton;
    public View emptyAddressBookContainer;
    /**
     * True only from onCreate, when a list was assigned before creation, until the end of the next
     * onStart. While true, onStart shows the preloaded list instead of fetching.
     */
    public boolean addressesPreloaded = false;
    /**
     * Cleared when hosted by AddressBookActivity, so onResume posts no title event there.
     */
    public boolean shouldUpdateToolbar = true;

    @Override
    public void onAddressSelected(int position) {
        AddressBookAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            // Selecting may already have finished the activity; the adapter refresh and the
            // RefreshState flag still run afterwards.
            returnSelectedAddress(currentAdapter.getItem(position));
            adapter.notifyDataSetChanged();
            // Raises the shared RefreshState flag once the selection has been saved.
            RefreshState.INSTANCE.setRefreshRequested(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both view models are scoped to the activity, so their state is shared with its other
        // fragments and survives this fragment being recreated.
        addressViewModel = new ViewModelProvider(requireActivity()).get(AddressViewModel.class);
        loginViewModel = new ViewModelProvider(requireActivity()).get(ConfigChangeObserver.class);

        if (getArguments() != null) {
            isFromLogin = getArguments().getBoolean("is_login", false);
        }
        // A non-null list here can only come from an assignment made before creation.
        if (addresses != null) {
            addressesPreloaded = true;
        } else {
            addresses = new ArrayList<>();
        }
        // Selection buttons are hidden only when hosted by HomeActivity and not opened from login;
        // with no activity they are also off. Example: HomeActivity with isFromLogin true gives
        // true; HomeActivity with it false gives false.
        boolean showSelectionButtons = getActivity() != null && (!(getActivity() instanceof HomeActivity) || isFromLogin);
        // The adapter holds this same list object, plus callbacks for delete confirmation and
        // location editing.
        adapter = new AddressBookAdapter(addresses, showSelectionButtons, this, this::showDeleteConfirmation, this::openEditLocation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_address_book_list, container, false);
        if (getActivity() instanceof AddressBookActivity) {
            shouldUpdateToolbar = false;
        }
        // Rebinds whatever list the fragment holds when the view is recreated after a back-stack
        // return.
        if (this.addresses != null) {
            adapter.setAddresses(addresses);
        }
        loginContainer = layout.findViewById(R.id.cl_login_first);
        emptyAddressBookContainer = layout.findViewById(R.id.cl_empty_address_book);
        FoodPandaButton loginButton = layout.findViewById(R.id.btLogin);
        messageView = layout.findViewById(R.id.tvMessage);
        addressRecyclerView = layout.findViewById(R.id.listAddress);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(JumiaFoodApplication.Companion.getContext());
        addressRecyclerView.setLayoutManager(mLayoutManager);
        addressRecyclerView.setAdapter(adapter);
        Handler mHandler = new Handler();
        // Posting defers the scroll until after this method returns and the list has its adapter.
        mHandler.post(this::scrollToTop);
        addAddressButton = layout.findViewById(R.id.add_address);
        addAddressButton.setOnClickListener(this);
        // Observers use the view lifecycle, so each new view registers fresh ones and the old ones
        // stop when their view is destroyed.
        observeViewModels();
        // The screen view is logged only in the checkout flow.
        if (addressViewModel.getAddressFlow() instanceof CheckoutFlow) {
            FirebaseEventTracker.Companion.getInstance().logScreenView(requireActivity(), AnalyticsConstants.Companion.getDeliveryAddress());
        }
        loginButton.setOnClickListener(this::onLoginButtonClicked);
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        addressViewModel.getAddressListResult().removeObservers(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_address:
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // New addresses and edits both use request code 6 on the map screen;
                // AddressBookCreateFlow marks this one as a creation.
                Intent mapsIntent = new Intent(getContext(), MapsLocationSelectionActivity.class);
                mapsIntent.putExtras(new Bundle());
                mapsIntent.putExtra("address_flow", new AddressBookCreateFlow(false));
                startActivityForResult(mapsIntent, 6);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                break;
        }
    }

    /**
     * Acts only when loginRequired emits false while user data now exists: it switches from the
     * login prompt to the list and fetches. Any other combination leaves the views unchanged.
     */
    private void handleLoginState(Boolean isLoggedIn) {
        if (!isLoggedIn && UserViewModel.Companion.isLoggedIn()) {
            loginContainer.setVisibility(View.GONE);
            emptyAddressBookContainer.setVisibility(View.GONE);
            addressRecyclerView.setVisibility(View.VISIBLE);
            addAddressButton.setVisibility(View.VISIBLE);
            addressViewModel.getAddressList();
        }
    }

    /**
     * LOADING turns the network indicator on; SUCCESS and FAILURE both call
     * onLoadingCounterChanged(false, 0) before handling the data.
     */
    private void handleAddressesState(Resource<ArrayList<Address>> result) {
        switch (result.getStatus()) {
            case SUCCESS:
                onLoadingCounterChanged(false, 0);
                setAddresses(result.getData());
                break;
            case FAILURE:
                onLoadingCounterChanged(false, 0);
                // A failed load with no account set closes the host activity instead of showing an
                // error.
                if (!AppPreferences.INSTANCE.isAccountSet() && getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case LOADING:
                onNetworkLoadingChanged(true, 0);

                break;
            default:
                break;
        }
    }

    /**
     * A successful delete triggers a full refetch, whose result arrives in handleAddressesState
     * and redraws the list.
     */
    private void handleDeleteState(Resource<Boolean> result) {
        switch (result.getStatus()) {
            case SUCCESS:
                onLoadingCounterChanged(false, 0);
                addressViewModel.getAddressList();
                break;
            case FAILURE:
                onLoadingCounterChanged(false, 0);
                // The toast appears only when both the error and its message are present;
                // otherwise the failure is silent.
                if (result.getError() != null && result.getError().getMessage() != null) {
                    Toast.makeText(getContext(), result.getError().getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case LOADING:
                onNetworkLoadingChanged(true, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldUpdateToolbar) {
            updateToolbarTitle();
        }
        // While this fragment is resumed after login inside HomeActivity, the back arrow becomes a
        // close icon; onStop restores it.
        if (isFromLogin && getActivity() instanceof HomeActivity && getContext() != null) {
            ((HomeActivity) getActivity()).ivToolbarBack.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_home_close));
        }
        // The push tag stays "address_book" from resume until onStop sets it back to "default".
        AnalyticsEvents2.setPushTag("address_book");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without user data only the login prompt is visible and nothing is fetched. On the first
        // start after a preload the list shows without fetching.
        if (!UserViewModel.Companion.isLoggedIn()) {
            String message = StringResolver.getString(requireContext(), R.string.NEXTGEN_PLEASE_LOGIN_TO_SEE_YOUR_ADDRESSES);
            messageView.setText(message);
            addressRecyclerView.setVisibility(View.GONE);
            emptyAddressBookContainer.setVisibility(View.GONE);
            addAddressButton.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
        } else {
            loginContainer.setVisibility(View.GONE);
            addressRecyclerView.setVisibility(View.VISIBLE);
            addAddressButton.setVisibility(View.VISIBLE);
            if (!addressesPreloaded) {
                addressViewModel.getAddressList();
            }
        }
        // Cleared after every start, so later starts, such as returning from the map screen, fetch
        // again.
        addressesPreloaded = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isFromLogin && getActivity() instanceof HomeActivity && getContext() != null) {
            ((HomeActivity) getActivity()).ivToolbarBack.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_home_back));
        }

        AnalyticsEvents2.setPushTag("default");
    }

    public final void returnSelectedAddress(Address address) {
        // In the checkout flow, the address is saved with a false last flag and the activity
        // finishes with RESULT_OK and no extras.
        if (addressViewModel.getAddressFlow() instanceof CheckoutFlow) {
            Intent data = new Intent();
            LocationFlowViewModel.Companion.saveAddress(address, true, false);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            Intent intent = activity.getIntent();
            // getExtras returns a copy, so the flag only reaches the host intent when the bundle
            // is written back with putExtras. Nothing is added when the intent has no extras.
            if (intent != null && intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                // Addresses without customer coordinates leave "is_update_custom_coordinates" set
                // to true on the host's intent.
                if (!address.hasCustomerCoordinates()) {
                    bundle.putBoolean("is_update_custom_coordinates", true);
                    intent.putExtras(bundle);
                }
            }
            LocationFlowViewModel.Companion.saveAddress(address, true, true);
            if (isFromLogin) {
                // Opened after login: navigate back instead of finishing with a result
                activity.onBackPressed();
            } else {
                Intent data = new Intent();
                getActivity().setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }
    }

    public final void observeViewModels() {
        loginViewModel.loginRequired().observe(getViewLifecycleOwner(), this::handleLoginState);
        addressViewModel.getAddressListResult().observe(getViewLifecycleOwner(), this::handleAddressesState);
        addressViewModel.getDeleteAddressResult().observe(getViewLifecycleOwner(), this::handleDeleteState);
    }

    public final void updateToolbarTitle() {
        // The title goes out as a ToolbarEvent on the shared EventBus; this fragment never touches
        // the toolbar view.
        String title = StringResolver.getInstance().getString(getContext(), null, null, R.string.NEXTGEN_ADDRESS_BOOK);
        ToolbarItem toolbarItem = new ToolbarItem(title, true);
        EventBus.INSTANCE.post(new ToolbarEvent(toolbarItem));
    }

    public final void setAddresses(@Nullable ArrayList<Address> addresses) {
        // Results that arrive after the fragment has left its activity are dropped, so a late
        // fetch cannot touch stale views.
        if (!isAdded() || isDetached()) {
            return;
        }
        this.addresses = addresses;
        // Null and empty lists both show the empty state and leave the adapter's previous rows in
        // place. Only a non-empty list sets the cart's hasAddresses flag, and nothing here clears
        // it.
        if (addresses != null && addresses.size() != 0) {
            setEmptyState(false);
            adapter.setAddresses(addresses);
            ShoppingCart.getInstanceNotNull().setHasAddresses(true);
        } else {
            setEmptyState(true);
        }
        // The add button stays visible in both the empty and the filled state.
        addAddressButton.setVisibility(View.VISIBLE);
    }

    public final void setEmptyState(Boolean isEmpty) {
        if (isEmpty) {
            emptyAddressBookContainer.setVisibility(View.VISIBLE);
            addressRecyclerView.setVisibility(View.GONE);
        } else {
            emptyAddressBookContainer.setVisibility(View.GONE);
            addressRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void scrollToTop() {
        addressRecyclerView.scrollToPosition(0);
    }

    private void onLoginButtonClicked(View view) {
        loginViewModel.resetState();
    }

    /**
     * Opens the Map activity with Maps Intent.
     *
     * @param address The {@link Address} whose location should be edited.
     */
    public void openEditLocation(Address address) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent mapsIntent = new Intent(getContext(), MapsLocationSelectionActivity.class);
            // The address is placed in AddressHolder in addition to being carried in the flow
            // extra.
            AddressHolder.Companion.setAddress(address);
            // The flow type tells the map screen whether the edit comes from checkout or from the
            // plain address book.
            if (addressViewModel.getAddressFlow() instanceof CheckoutFlow) {
                mapsIntent.putExtra("address_flow", new CheckoutAddressBookEditFlow(address));
            } else {
                mapsIntent.putExtra("address_flow", new AddressBookEditFlow(address));
            }

            startActivityForResult(mapsIntent, 6);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
        }
    }

    public void showDeleteConfirmation(Address address) {
        // Using the child fragment manager ties the dialog to this fragment; confirming calls
        // onDeleteAddress with the address id.
        DeleteAddressDialogFragment deleteDialogFragment = new DeleteAddressDialogFragment(address, this::onDeleteAddress);
        deleteDialogFragment.show(getChildFragmentManager(), DeleteAddressDialogFragment.class.getSimpleName());
    }

    public void onDeleteAddress(Integer addressId) {
        // The outcome comes back through the delete-result observer into handleDeleteState.
        addressViewModel.deleteAddress(addressId);
    }

}
