/*
 * Shows a summary of the chosen Prime plan and payment method and drives the subscription payment.
 * onViewCreated reads the selection from the application-wide SelectedPrimePlan, fills the views
 * and starts observing three LiveData streams. Tapping subscribe asks JumiaPrimeViewModel to
 * subscribe. The checkout result then either opens a hosted payment screen or starts a direct-pay
 * mobile or card payment through PaymentsViewModel, whose results reach handleUrlResult or
 * handleSubscriptionResult. Success ends by clearing the parent's back stack, while failures pass
 * a translated message to openDeepLink.
 */
package com.global.foodpanda.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.data.models.CheckoutResponse;
import com.global.foodpanda.android.data.models.PaymentType;
import com.global.foodpanda.android.data.models.PrimeCustomerInfo;
import com.global.foodpanda.android.data.models.PrimePlan;
import com.global.foodpanda.android.data.models.SelectedPrimePlan;
import com.global.foodpanda.android.fragments.user.JumiaPrimeMainFragment;
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPrimeViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel;
import com.jumiafood.android.R;

import unnamed.AppUtils;
import unnamed.CheckoutIntents;
import unnamed.ToolbarTitleEvent;
import unnamed.Resource;
import unnamed.ResultStatus;
import unnamed.StringResolver;
import unnamed.ToolbarEvent;
import unnamed.EventBus;

public class JumiaPrimeSummary extends Hilt_JumiaPrimeSummary implements View.OnClickListener {

  public PaymentType paymentType;
  public PrimePlan selectedPlan;

  public PaymentsViewModel paymentsViewModel;
  public JumiaPrimeViewModel jumiaPrimeViewModel;

  public View subscribeButton;
  public View changePaymentButton;
  public TextView selectedPlanView;
  public TextView selectedPaymentView;
  public TextView planPriceView;

  public JumiaPrimeSummary() {}

  public static JumiaPrimeSummary newInstance() {
    return new JumiaPrimeSummary();
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_jumia_prime_summary, container, false);

    // ViewModelProvider(this) scopes both view models to this fragment, so their state lives as
    // long as the fragment, not the activity.
    paymentsViewModel = new ViewModelProvider(this).get(PaymentsViewModel.class);
    jumiaPrimeViewModel = (new ViewModelProvider(this)).get(JumiaPrimeViewModel.class);

    subscribeButton = view.findViewById(R.id.button_prime_subscribe);
    selectedPlanView = view.findViewById(R.id.selected_plan);
    selectedPaymentView = view.findViewById(R.id.selected_payment);
    planPriceView = view.findViewById(R.id.plan_price);
    changePaymentButton = view.findViewById(R.id.change_payment_button);
    changePaymentButton.setOnClickListener(this);
    subscribeButton.setOnClickListener(this);

    String pageTitleString =
        StringResolver.getInstance()
            .translateResource(getContext(), null, null, R.string.NEXTGEN_CONFIRM_PAYMENT);
    // The title is published on two buses, the greenrobot default bus and EventBus.INSTANCE, so
    // listeners on either one update the toolbar.
    de.greenrobot.event.EventBus.getDefault().post(new ToolbarTitleEvent(true, pageTitleString, ""));

    ToolbarItem item = new ToolbarItem(pageTitleString, true);
    EventBus.INSTANCE.post(new ToolbarEvent(item));

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    SelectedPrimePlan primeSelection =
        JumiaFoodApplication.Companion.getSelectedPrimePlan();
    // getPlanName and getName are called on these values below, so a plan and a payment method
    // must already be chosen before this screen is shown.
    selectedPlan = primeSelection.getSelectedPrimePlan();
    paymentType = primeSelection.getSelectedPaymentMethod();

    String text = getString(R.string.NEXTGEN_JUMIA_PRIME) + " " + selectedPlan.getPlanName();
    selectedPlanView.setText(text);
    selectedPaymentView.setText(paymentType.getName());
    String price = AppUtils.formatCurrency(Double.valueOf(selectedPlan.getPlanPrice()));
    planPriceView.setText(price);

    observeViewModels();
  }

  /**
   * Uses the view lifecycle owner, so it must run after the view exists, which onViewCreated
   * ensures. The observers detach when the view is destroyed.
   */
  public final void observeViewModels() {
    paymentsViewModel.getMobilePaymentState().observe(getViewLifecycleOwner(), this::handleUrlResult);
    paymentsViewModel.getPlaceOrderState().observe(getViewLifecycleOwner(), this::handleSubscriptionResult);
    jumiaPrimeViewModel.getCheckoutResult().observe(getViewLifecycleOwner(), this::handleCheckoutResult);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // Changing payment pops this fragment from the parent's stack to return to the previous step.
    // The cast assumes the parent is JumiaPrimeMainFragment.
    if (id == R.id.change_payment_button) {
      ((JumiaPrimeMainFragment) getParentFragment()).popLastFragment();
    } else if (id == R.id.button_prime_subscribe) {
      subscribeToPrimePlan();
    }
  }

  /**
   * LOADING shows the loader, and both SUCCESS and FAILURE hide it. A successful result with no
   * data does nothing more.
   */
  private void handleCheckoutResult(Resource<CheckoutResponse> resource) {
    if (resource.getStatus() == ResultStatus.SUCCESS) {
      hideLoading(true, 0);
      if (resource.getData() != null) {
        processCheckoutResponse(resource.getData());
      }
    } else if (resource.getStatus() == ResultStatus.FAILURE) {
      hideLoading(true, 0);
      StringResolver stringResolver = StringResolver.getInstance();
      String defaultMessage = stringResolver
          .translate(getContext(), null,
              (JumiaFoodApplication.Companion.getAppContext().getString(R.string.NEXTGEN_PAYMENT_CANCELED)));
      Throwable error = resource.getError();
      // Uses the translated error message when there is one, and falls back to the translated
      // canceled-payment text when the error or its message is null.
      String message =
          error != null && error.getMessage() != null
              ? stringResolver
              .translate(getContext(), null, (error.getMessage()))
              : defaultMessage;
      openDeepLink(message);
    } else if (resource.getStatus() == ResultStatus.LOADING) {
      showLoading(true, 0);
    }
  }

  public final void processCheckoutResponse(CheckoutResponse response) {
    PrimeCustomerInfo customerInfo = response.mPrimeSubscription;
    // hostedData means the payment happens on a hosted page, so a payment activity is started with
    // from_prime set. Otherwise the transaction reference is stored in the shared payment params
    // under order_code_key for the direct-pay calls that follow.
    if (response.hostedData != null) {
      hideLoading(false, 0);
      Intent intent = CheckoutIntents.createPaymentIntent(getContext(), response);
      intent.putExtra("from_prime", true);
      startActivity(intent);
    } else {
      PaymentsViewModel.Companion.getPaymentParams().put("order_code_key", response.transactionReference);
      // Only the direct_pay_mobile and direct_pay_card type codes start a payment. Any other code
      // stores the reference and then stops.
      if (paymentType.typeCode.equals("direct_pay_mobile")) {
        startMobilePayment();
      } else if (paymentType.typeCode.equals("direct_pay_card")) {
        startCardPayment();
      }
    }
  }

  public final void startCardPayment() {
    paymentsViewModel.placeOrderWithDPCard();
  }

  public final void startMobilePayment() {
    paymentsViewModel.postDPMobilePayment();
  }

  private void handleUrlResult(Resource<String> resource) {
    if (resource.getStatus() == ResultStatus.SUCCESS) {
      hideLoading(true, 0);
      // Each semicolon in the returned text becomes a newline, so the dialog shows the parts on
      // separate lines.
      showMessageDialog(resource.getData().replace(";", "\n"));
    } else if (resource.getStatus() == ResultStatus.FAILURE) {
      hideLoading(true, 0);
      String message = requireContext().getString(R.string.NEXTGEN_PAYMENT_CANCELED);
      openDeepLink(message);
    } else {
      // Any status other than SUCCESS or FAILURE, not only LOADING, shows the loader here.
      showLoading(true, 0);
    }
  }

  private void handleSubscriptionResult(Resource<Boolean> resource) {
    if (resource.getStatus() == ResultStatus.SUCCESS) {
      hideLoading(true, 0);
      // A SUCCESS with false or null data only hides the loader and leaves the screen in place.
      if (resource.getData() != null && resource.getData()) {
        notifyMainFragmentDone();
      }
    } else if (resource.getStatus() == ResultStatus.FAILURE) {
      hideLoading(true, 0);
      String message = requireContext().getString(R.string.NEXTGEN_PAYMENT_CANCELED);
      openDeepLink(message);
    } else if (resource.getStatus() == ResultStatus.LOADING) {
      showLoading(true, 0);
    }
  }

  public final void showMessageDialog(String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setMessage(message);
    // The dialog cannot be cancelled, so the OK button is the only way on, and it finishes the
    // flow through onMessageConfirmed.
    builder.setCancelable(false);
    builder.setPositiveButton(
            StringResolver.getInstance().translate(getContext(), null,
                getString(R.string.NEXTGEN_OK_GOT_IT)),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                JumiaPrimeSummary.onMessageConfirmed(JumiaPrimeSummary.this);
              }
            })
        .show();
  }

  public static void onMessageConfirmed(JumiaPrimeSummary summary) {
    summary.notifyMainFragmentDone();
  }

  public final void notifyMainFragmentDone() {
    Fragment fragment = getParentFragment();
    // The instanceof check makes this do nothing when the fragment is not hosted inside
    // JumiaPrimeMainFragment.
    if (fragment instanceof JumiaPrimeMainFragment) {
      ((JumiaPrimeMainFragment) fragment).popAllBackStack();
    }
  }

  public final void subscribeToPrimePlan() {
    // Sends the chosen payment type and plan id. The outcome arrives through getCheckoutResult and
    // is handled by handleCheckoutResult.
    jumiaPrimeViewModel.subscribeJumiaPrime(paymentType, selectedPlan.getId());
  }
}
