/*
 * Shows the payment types passed as fragment arguments and reports the user's choice to a parent
 * fragment that implements PaymentSelectionListener. onCreateView reads the list, prepares the
 * RecyclerView and starts a wallet balance load. The adapter is attached only when that load
 * reports success or failure, so the list stays empty while it is pending. Card and mobile
 * payments open further options. Payments needing change open NeedForChangeDialog, and its primary
 * and secondary actions report the stored selection. Any other payment is reported at once.
 */
package com.global.foodpanda.android.fragments.newcheckout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.data.models.PaymentType;
import com.global.foodpanda.android.data.models.checkout.JPayWallet;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel;
import com.jumiafood.android.R;

import java.util.ArrayList;

import unnamed.BackPressHandler;
import unnamed.NeedForChangeDialog;
import unnamed.NeedForChangeListener;
import unnamed.PaymentSelectionListener;
import unnamed.PaymentsListAdapter;
import unnamed.Resource;
import unnamed.SpaceItemDecoration;
import unnamed.StringResolver;
import unnamed.ToolbarEvent;
import unnamed.EventBus;

public class PaymentMethodsListFragment extends Hilt_PaymentMethodsListFragment implements BackPressHandler, NeedForChangeListener {
  /**
   * Set only when the parent fragment implements PaymentSelectionListener, and nulled in
   * onDestroyView; onPaymentSelected does nothing while it is null.
   */
  public PaymentSelectionListener callback;
  public RecyclerView paymentsRecyclerView;
  public ArrayList<PaymentType> paymentTypes = new ArrayList<>();
  public JumiaPayViewModel jumiaPayViewModel;
  /**
   * Last tapped item, kept so the dialog actions can report it after the user answers.
   */
  public PaymentType selectedPayment;
  public final void observeWallet() {
    // Observer is tied to the view lifecycle and registered before the balance load is requested.
    jumiaPayViewModel.getWalletResult().observe(getViewLifecycleOwner(), resource -> handleWalletResult(resource));
    jumiaPayViewModel.loadWalletBalance();
  }
  public final void setupAdapter() {
    PaymentsListAdapter adapter = new PaymentsListAdapter(getContext(), this.paymentTypes, this);
    this.paymentsRecyclerView.setAdapter(adapter);
  }
  
  public NeedForChangeDialog needForChangeFragment;

  @Override
  public void onPaymentSelected(int position, View view) {
    // position indexes paymentTypes directly, so it has to follow the same order as the list
    // handed to the adapter.
    this.selectedPayment = this.paymentTypes.get(position);
    if (this.callback != null) {
      ShoppingCart shoppingCart = ShoppingCart.getInstanceNotNull();
      // Instructions are written to the shared cart as next steps before routing, whichever branch
      // follows.
      if (this.selectedPayment.hasInstructions()) {
        shoppingCart.setNextSteps(this.selectedPayment.getDescription());
      }
      if (this.selectedPayment.isCardPayment() || this.selectedPayment.isMobilePayment()) {
        this.callback.onShowPaymentOptions(this.selectedPayment);
      } else if (this.selectedPayment.hasNeedForChange()) {
        // Show the need-for-change dialog only if it is not already on screen
        boolean dialogShown = getChildFragmentManager().findFragmentByTag(NeedForChangeDialog.TAG) != null;
        if (!dialogShown) {
          // The dialog gets whether change is mandatory; its outcome returns through
          // onPrimaryAction or onSecondaryAction.
          this.needForChangeFragment = NeedForChangeDialog.newInstance(this.selectedPayment.isNeedForChangeRequired());
          showDialog(this.needForChangeFragment, NeedForChangeDialog.TAG, getChildFragmentManager());
        }
      } else {
        this.callback.onPaymentMethodSelected(this.selectedPayment);
      }
    }
  }

  private void handleWalletResult(Resource resource) {
    switch (resource.getStatus()) {
      case SUCCESS: {
        JPayWallet wallet = (JPayWallet) resource.getData();
        // The balance is stored on the CheckoutViewModel companion before the adapter is built.
        CheckoutViewModel.Companion.setWalletBalance(wallet.getBalance());
        setupAdapter();
        break;
      }
      // On failure the list is still built, only without a fresh balance; any other status, such
      // as loading, is ignored.
      case FAILURE:
        onLoadingCounterChanged(false, 0);
        setupAdapter();
        break;
      default:
        break;
    }
  }

  public static PaymentMethodsListFragment newInstance(ArrayList<PaymentType> paymentTypes) {
    PaymentMethodsListFragment fragment = new PaymentMethodsListFragment();
    Bundle args = new Bundle();
    // onCreateView requires the "payments_list" key before it builds the list or loads the wallet.
    args.putParcelableArrayList("payments_list", paymentTypes);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_payment_list, container, false);
    if (getParentFragment() instanceof PaymentSelectionListener) {
      this.callback = (PaymentSelectionListener) getParentFragment();
    }
    Bundle extras = getArguments();
    // Without the argument the view gets no layout manager, list or wallet load, and only the
    // toolbar title is posted.
    if (extras != null && extras.containsKey("payments_list")) {
      this.paymentsRecyclerView = view.findViewById(R.id.payments_list);
      this.paymentsRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 10, 0, 0));
      this.paymentsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
      this.paymentTypes = extras.getParcelableArrayList("payments_list");
      this.jumiaPayViewModel = new ViewModelProvider(this).get(JumiaPayViewModel.class);
      onNetworkLoadingChanged(false, 0);
      observeWallet();
    }
    String title = StringResolver.getInstance().resolve(getContext(), null, null, R.string.NEXTGEN_CHOOSE_PAYMENT_METHOD);
    ToolbarItem toolbarItem = new ToolbarItem(title, true);
    // The toolbar title is posted on every view creation, whether or not arguments were present.
    EventBus.INSTANCE.post(new ToolbarEvent(toolbarItem));
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.callback = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onPrimaryAction() {
    // Both dialog outcomes report the same stored selection; which button was pressed is not
    // passed on.
    this.callback.onPaymentMethodSelected(this.selectedPayment);
  }

  @Override
  public void onSecondaryAction() {
    this.callback.onPaymentMethodSelected(this.selectedPayment);
  }
}
