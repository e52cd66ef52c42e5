/*
 * Screen for entering a new payment card: number, holder name, expiry and security code. It
 * validates as the user types and on submit passes the card either to a Prime subscription or to
 * checkout. onCreateView binds the views and picks the title, total and button label from the
 * parent fragment type. It then builds the validator, attaches the watchers, runs a first
 * validation and observes the view models. The subscription result feeds placeOrderWithDPCard, and
 * a true payment result navigates back.
 */
package com.global.foodpanda.android.fragments.payment.newcreditcard;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.custom.views.CheckButton;
import com.global.foodpanda.android.custom.views.FPCheckbox;
import com.global.foodpanda.android.custom.views.FoodPandaEditText;
import com.global.foodpanda.android.custom.views.checkout.CreditCardNumberEditText;
import com.global.foodpanda.android.custom.views.checkout.acceptedcards.AcceptedCardView;
import com.global.foodpanda.android.custom.views.checkout.expirationdate.CreditCardExpirationDateEditText;
import com.global.foodpanda.android.custom.views.checkout.expirationdate.ExpirationDateParser;
import com.global.foodpanda.android.data.models.AutoRenewalInfo;
import com.global.foodpanda.android.data.models.CheckoutResponse;
import com.global.foodpanda.android.data.models.PrimePlan;
import com.global.foodpanda.android.data.models.SelectedPrimePlan;
import com.global.foodpanda.android.data.models.account.UserData;
import com.global.foodpanda.android.fragments.user.JumiaPrimeMainFragment;
import com.global.foodpanda.android.mvvm.data.models.CreditCard;
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPrimeViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel;
import com.jumiafood.android.R;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.Resource;
import unnamed.EventBus;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CardFormState;
import unnamed.CardUtils;
import unnamed.CheckoutCompletedEvent;
import unnamed.ResultStatus;
import unnamed.StringResolver;
import unnamed.ToolbarEvent;
import unnamed.ToolbarTitleEvent;

public
class NewCreditCardFragment extends Hilt_NewCreditCardFragment
{
	/**
	 * Set in onCreateView from the parent fragment type. It selects the title, the total shown and
	 * the submit label.
	 */
	public boolean isPrimeSubscription = false;

	/**
	 * The value 1 selects the auto-renewal path, both for the total shown and for the plan id in
	 * subscribePrime().
	 */
	public int primeType;
	public PaymentsViewModel paymentsViewModel;
	public JumiaPrimeViewModel jumiaPrimeViewModel;

	public FoodPandaEditText cardNameHolder;
	public AcceptedCardView acceptedCardView;
	public CreditCardNumberEditText cardNumberView;
	public CreditCardExpirationDateEditText expirationDateView;
	public FoodPandaEditText securityCodeView;
	public FPCheckbox saveCardCheckbox;
	public CheckButton submitButton;
	public View rootContainer;
	public TextView totalValueView;

	/**
	 * Recreated with each view. It carries the submitted flag across validations.
	 */
	public CardFormValidator validator;

	/**
	 * Filled by updateFieldStatus(), then read by the click listener and by buildCard().
	 */
	@NonNull
	public
	final CardFormState errorState = new CardFormState();

	// Lets only letters and spaces into the card holder name
	public InputFilter nameFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
			// Returning null tells the framework to keep the input unchanged. Otherwise the
			// disallowed characters are dropped, so pasting "Jo3n" yields "Jon".
			boolean allAllowed = true;
			StringBuilder filtered = new StringBuilder(end - start);
			int index;
			for(index = start; index < end; ++index) {
				char current = source.charAt(index);
				if(NewCreditCardFragment.this.isLetterOrSpace(current)) {
					filtered.append(current);
				}
				else {
					allAllowed = false;
				}
			}

			if(allAllowed) {
				return null;
			}

			// A Spanned source keeps its spans on the filtered text by returning a
			// SpannableString.
			if(source instanceof Spanned) {
				SpannableString spannable = new SpannableString(filtered);
				TextUtils.copySpansFrom((Spanned) source, start, filtered.length(), null, spannable, 0);
				return spannable;
			}

			return filtered;
		}
	};

	@NonNull
	public static
	NewCreditCardFragment newInstance()
	{
		return new NewCreditCardFragment();
	}

	@Nullable
	@Override
	public
	View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		String title;
		int titleRes;
		View view = inflater.inflate(R.layout.new_credit_card_fragment_layout, container, false);
		AppPreferences preferences = AppPreferences.INSTANCE;
		// The Prime type comes from the global API configuration, not from the selected plan.
		this.primeType = ApiConfigurationViewModel.Companion.getApiConfiguration().getPrimeType();
		this.isPrimeSubscription = NewCreditCardFragment.this.getParentFragment() instanceof JumiaPrimeMainFragment;
		if(this.isPrimeSubscription)
		{
			titleRes = R.string.NEXTGEN_CARD_SUBSCRIPTION;
		}
		else
		{
			titleRes = R.string.NEXTGEN_CHECKOUT;
		}
		title = StringResolver.getInstance().getString(this.getContext(), null, null, titleRes);
		ToolbarItem toolbarItem = new ToolbarItem(title, true);
		// The title is posted on both the app EventBus and the greenrobot default bus.
		EventBus.INSTANCE.post(new ToolbarEvent(toolbarItem));
		de.greenrobot.event.EventBus.getDefault().post(new ToolbarTitleEvent(true, title));
		this.cardNameHolder = view.findViewById(R.id.newcreditcard_card_name_holder);
		this.cardNameHolder.setShouldKeepSpaceForHintAlways(true);
		InputFilter[] nameFilters = new InputFilter[1];
		nameFilters[0] = this.nameFilter;
		// setFilters replaces any filters the view already had with the name filter alone.
		this.cardNameHolder.setFilters(nameFilters);
		this.acceptedCardView = view.findViewById(R.id.newcreditcard_accepted_payment_view);
		this.cardNumberView = view.findViewById(R.id.newcreditcard_card_number_view);
		this.expirationDateView = view.findViewById(R.id.newcreditcard_expiration_date_view);
		this.expirationDateView.setShouldKeepSpaceForHintAlways(true);
		this.securityCodeView = view.findViewById(R.id.newcreditcard_security_code);
		this.securityCodeView.setShouldKeepSpaceForHintAlways(true);
		this.saveCardCheckbox = view.findViewById(R.id.newcreditcard_save_card_checkbox);
		this.submitButton = view.findViewById(R.id.newcreditcard_bottom_button);
		this.rootContainer = view.findViewById(R.id.root_container);
		this.rootContainer.setVisibility(View.VISIBLE);
		this.totalValueView = view.findViewById(R.id.total_value_view);
		// For auto-renewal Prime the save option is forced on and hidden. A free-trial user sees a
		// zero total, and anyone else sees the subscription value if it is non-empty. Other Prime
		// types show the plan price, and checkout shows the cart total.
		if(this.isPrimeSubscription) {
			SelectedPrimePlan selectedPlan = JumiaFoodApplication.Companion.getSelectedPrimePlan();
			if(selectedPlan != null) {
				if(this.primeType == 1) {
					this.saveCardCheckbox.setChecked(true);
					this.saveCardCheckbox.setVisibility(View.GONE);
					AutoRenewalInfo autoRenewalInfo = selectedPlan.getAutoRenewalInfo();
					UserData userData = preferences.getUserData();
					if(userData != null) {
						if(userData.getPrimeCustomerInfo().isIsFreeTrialEnabled()) {
							this.totalValueView.setText(AppUtils.formatCurrency(Double.valueOf(0.0)));
						}
						else if(autoRenewalInfo != null && !autoRenewalInfo.getSubscriptionValue().isEmpty()) {
							this.totalValueView.setText(autoRenewalInfo.getSubscriptionValue());
						}
					}
					else if(autoRenewalInfo != null && !autoRenewalInfo.getSubscriptionValue().isEmpty()) {
						this.totalValueView.setText(autoRenewalInfo.getSubscriptionValue());
					}
				}
				else {
					PrimePlan primePlan = selectedPlan.getSelectedPrimePlan();
					if(primePlan != null) {
						this.totalValueView.setText(AppUtils.formatCurrency(Double.valueOf(primePlan.getPlanPrice())));
					}

				}
			}
		}
		else {
			this.saveCardCheckbox.setVisibility(View.VISIBLE);
			this.totalValueView.setText(AppUtils.formatCurrency(Double.valueOf(CheckoutViewModel.Companion.getTotal())));
		}

		// Order matters: validateForm() needs the validator and the views set up above.
		// Observation comes last and sets the view models that the result handlers use.
		this.createValidator();
		this.resetAcceptedCards();
		this.configureCardNumberHint();
		this.addValidationWatchers();
		this.addFocusWatchers();
		// The expiry view gets its own parser, separate from the validator's; each one reads the
		// current date when it is created.
		this.expirationDateView.setParser(this.createExpiryDate());
		this.expirationDateView.setCurrentDate(Calendar.getInstance());
		this.setupSubmitButton();
		this.validateForm();
		this.observeViewModels();
		return view;
	}

	@Override
	public
	void onDestroyView()
	{
		super.onDestroyView();
		// Sets the new-card-screen preference to true each time this view is torn down.
		AppPreferences.INSTANCE.setNewCardScreen(true);
	}

	@Override
	public
	void onPause()
	{
		super.onPause();
		// onResume makes the container visible again.
		this.rootContainer.setVisibility(View.GONE);
	}

	@Override
	public
	void onResume()
	{
		super.onResume();
		this.rootContainer.setVisibility(View.VISIBLE);
	}

	public final
	void setupSubmitButton()
	{
		this.submitButton.setOnClickListener(new SubmitClickListener());
		// Prime subscriptions show a subscribe label, and checkout shows the order-summary label.
		int buttonText = this.isPrimeSubscription ? R.string.NEXTGEN_PRIME_SUBSCRIBE :
			R.string.NEXTGEN_GO_TO_ORDER_SUMMARY;
		this.submitButton.bindFragment(this, buttonText);
	}

	public final
	void validateForm()
	{
		// Runs on creation and after every edit. It applies the result, then updates the brand
		// logo and the security-code length limit.
		CardFormValidator.ValidationResult validationResult = this.validator.validate(this.cardNumberView.getCardNumbers(),
			this.expirationDateView.getText().toString(), this.securityCodeView.getText().toString());
		this.applyValidation(validationResult);
		String cardType = this.cardNumberView.getCardType();
		// Below 4 digits the brand logo selection is cleared. From 4 digits on, the logo of the
		// detected brand is selected.
		if(this.cardNumberView.getCardNumbers().length() >= 4) {
			this.showCardType(cardType);
		}
		else {
			this.hideAcceptedCards();
		}

		// The limit is rebuilt on every validation so it follows the brand. A LengthFilter only
		// restricts new edits and does not trim text already entered.
		this.applySecurityCodeLength(cardType);
	}

	public final
	void applyValidation(@NonNull final CardFormValidator.ValidationResult result)
	{
		this.submitButton.setEnabled(result.enableButton);
		// Errors appear only on the card-number field, even when the expiry or code is what fails.
		if(result.displayError) {
			this.cardNumberView.setCustomError(result.errorMessage);
		}
		else {
			this.cardNumberView.setError(null);
		}
	}

	public final
	void resetAcceptedCards()
	{
		this.acceptedCardView.resetLogos();
	}

	public final
	void showCardType(final String cardType)
	{
		// The logo always follows the detected brand. A guard skips redundant hide calls on the card view.
		this.acceptedCardView.selectLogo(cardType);
	}

	public final
	void hideAcceptedCards()
	{
		// Clears the selection only when one exists.
		if(this.acceptedCardView.hasSelection()) {
			this.acceptedCardView.clearSelection();
		}
	}

	public final
	void configureCardNumberHint()
	{
		this.cardNumberView.setShouldKeepSpaceForHintAlways(true);
	}

	public final
	void addValidationWatchers()
	{
		// One watcher shared by all three fields, so any edit revalidates the whole form.
		FormWatcher formWatcher = new FormWatcher();
		this.cardNumberView.addTextChangedListener(formWatcher);
		this.expirationDateView.addTextChangedListener(formWatcher);
		this.securityCodeView.addTextChangedListener(formWatcher);
	}

	public final
	void addFocusWatchers()
	{
		// Added after the form watcher, so the form is revalidated before focus moves on.
		ExpiryWatcher expiryWatcher = new ExpiryWatcher();
		this.expirationDateView.addTextChangedListener(expiryWatcher);
		CardNumberWatcher cardNumberWatcher = new CardNumberWatcher();
		this.cardNumberView.addTextChangedListener(cardNumberWatcher);
	}

	@NonNull
	public final
	ExpirationDateParser createExpiryDate()
	{
		// Each call returns a fresh parser stamped with the current date.
		ExpirationDateParser expiryValidator = new ExpirationDateParser();
		expiryValidator.setCurrentDate(Calendar.getInstance());
		return expiryValidator;
	}

	public final
	void createValidator()
	{
		this.validator = new CardFormValidator(this.createExpiryDate());
	}

	public final
	void applySecurityCodeLength(@NonNull final String cardType)
	{
		// Limits the code field to the brand's code length.
		int cvcLength = CardUtils.getCvcLength(cardType);
		InputFilter[] filters = new InputFilter[1];
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(cvcLength);
		filters[0] = lengthFilter;
		this.securityCodeView.setFilters(filters);
	}

	public final
	void subscribePrime()
	{
		// Type 1 takes the auto-renewal period id, and other types take the selected plan's id.
		// The chosen id and payment method are then sent and loading is shown.
		int planId;
		SelectedPrimePlan selectedPrimePlan = JumiaFoodApplication.Companion.getSelectedPrimePlan();
		if(this.primeType == 1) {
			AutoRenewalInfo autoRenewalInfo = selectedPrimePlan.getAutoRenewalInfo();
			planId = autoRenewalInfo.getPeriodId();
		}
		else {
			PrimePlan primePlan = selectedPrimePlan.getSelectedPrimePlan();
			planId = primePlan.getId();
		}

		this.jumiaPrimeViewModel.subscribeJumiaPrime(selectedPrimePlan.getSelectedPaymentMethod(), planId);
		this.onNetworkLoadingChanged(true, 0);
	}

	public final
	void navigateBack()
	{
		this.getActivity().onBackPressed();
	}

	private
	void onSubscriptionResult(@NonNull final Resource<CheckoutResponse> result)
	{
		// On success with data, the transaction reference is stored under "order_code_key" in the
		// shared payment params before the order is placed with the card. Success without data
		// only updates the loading state.
		if(result.getStatus() == ResultStatus.SUCCESS) {
			this.onLoadingCounterChanged(true, 0);
			if(result.getData() != null) {
				PaymentsViewModel.Companion.getPaymentParams().put("order_code_key", result.getData().transactionReference);
				this.paymentsViewModel.placeOrderWithDPCard();
			}

		}
		else if(result.getStatus() == ResultStatus.FAILURE) {
			this.onLoadingCounterChanged(true, 0);
			// A failure opens a deep link built from the payment-canceled string.
			this.openDeepLink(JumiaFoodApplication.Companion.getAppContext().getString(R.string.NEXTGEN_PAYMENT_CANCELED));
		}
		else if(result.getStatus() == ResultStatus.LOADING) {
			this.onNetworkLoadingChanged(true, 0);
		}

	}

	private
	void onPaymentResult(@NonNull final Resource<Boolean> result)
	{
		if(result.getStatus() == ResultStatus.SUCCESS) {
			this.onLoadingCounterChanged(true, 0);
			// Only a success whose data is true leaves the screen; false or null data stays here.
			if(result.getData() != null && result.getData()) {
				this.navigateBack();
			}

		}
		else if(result.getStatus() == ResultStatus.FAILURE) {
			this.onLoadingCounterChanged(true, 0);
			this.openDeepLink(this.requireContext().getString(R.string.NEXTGEN_PAYMENT_CANCELED));
		}
		else if(result.getStatus() == ResultStatus.LOADING) {
			this.onNetworkLoadingChanged(true, 0);
		}

	}

	public final
	boolean isLetterOrSpace(final char character)
	{
		return Character.isLetter(character) || Character.isSpaceChar(character);
	}

	public final
	boolean isSecurityCodeComplete()
	{
		int length = this.securityCodeView.getText().toString().length();
		// Accepts 3 or 4 characters whatever the brand, unlike the validator, which needs the
		// brand's exact length.
		return length == 3 || length == 4;
	}

	public final
	void observeViewModels()
	{
		// The view models are scoped to this fragment. The observers use the view lifecycle, so
		// they stop when the view is destroyed.
		this.paymentsViewModel = new ViewModelProvider(this).get(PaymentsViewModel.class);
		this.jumiaPrimeViewModel = new ViewModelProvider(this).get(JumiaPrimeViewModel.class);
		this.paymentsViewModel.getPlaceOrderState().observe(this.getViewLifecycleOwner(), result -> this.onPaymentResult(result));
		this.jumiaPrimeViewModel.getCheckoutResult().observe(this.getViewLifecycleOwner(), result -> this.onSubscriptionResult(result));
	}

	/**
	 * Empty fields get 0 and passing fields get 3. A failing number or expiry gets 2, and an
	 * incomplete code gets 1. The expiry has no empty case, so a blank expiry gets 2. Any
	 * non-empty holder name gets 3.
	 */
	public final
	void updateFieldStatus()
	{
		if(this.cardNumberView.getCardNumbers().isEmpty()) {
			this.errorState.setCardNumberState(0);
		}
		else if(this.cardNumberView.isValidCardNumber()) {
			this.errorState.setCardNumberState(3);
		}
		else {
			this.errorState.setCardNumberState(2);
		}

		if(this.cardNameHolder.getText().toString().isEmpty()) {
			this.errorState.setHolderNameState(0);
		}
		else {
			this.errorState.setHolderNameState(3);
		}

		if(this.securityCodeView.getText().length() == 0) {
			this.errorState.setSecurityCodeState(0);
		}
		else if(this.isSecurityCodeComplete()) {
			this.errorState.setSecurityCodeState(3);
		}
		else {
			this.errorState.setSecurityCodeState(1);
		}

		if(this.expirationDateView.isValidDate()) {
			this.errorState.setExpiryDateState(3);
			return;
		}

		this.errorState.setExpiryDateState(2);
	}

	// Moves focus to the expiry date once a complete, valid card number is entered
	public class CardNumberWatcher implements TextWatcher
	{
		public final
		int getMaxCardLength()
		{
			// The largest of the brand's valid lengths: {13, 16, 19} gives 19.
			int[] lengths = CardUtils.getValidLengths(NewCreditCardFragment.this.cardNumberView.getCardType());
			Arrays.sort(lengths);
			return lengths[lengths.length - 1];
		}

		@Override
		public
		void afterTextChanged(Editable editable)
		{
			if(isCardNumberComplete()) {
				NewCreditCardFragment.this.expirationDateView.requestFocus();
			}
		}

		public final
		boolean isCardNumberComplete()
		{
			// Focus advances only at the brand's longest length. A valid 16-digit number for a
			// brand that also allows 19 does not move focus.
			return NewCreditCardFragment.this.cardNumberView.getCardNumbers().length() == getMaxCardLength()
				&& NewCreditCardFragment.this.cardNumberView.isValidCardNumber();
		}

		@Override
		public
		void beforeTextChanged(CharSequence text, int start, int count, int after)
		{
		}

		@Override
		public
		void onTextChanged(CharSequence text, int start, int before, int count)
		{
		}
	}

	// Moves focus to the security code once a valid expiry date is entered
	public class ExpiryWatcher implements TextWatcher
	{
		@Override
		public
		void afterTextChanged(Editable editable)
		{
			if(NewCreditCardFragment.this.expirationDateView.isValidDate()) {
				NewCreditCardFragment.this.securityCodeView.requestFocus();
			}
		}

		@Override
		public
		void beforeTextChanged(CharSequence text, int start, int count, int after)
		{
		}

		@Override
		public
		void onTextChanged(CharSequence text, int start, int before, int count)
		{
		}
	}

	/**
	 * Every finished edit re-runs validateForm(), which keeps the button state and the number
	 * error current.
	 */
	public class FormWatcher implements TextWatcher
	{
		@Override
		public
		void afterTextChanged(Editable editable)
		{
			NewCreditCardFragment.this.validateForm();
		}

		@Override
		public
		void beforeTextChanged(CharSequence text, int start, int count, int after)
		{
		}

		@Override
		public
		void onTextChanged(CharSequence text, int start, int before, int count)
		{
		}
	}

	public class SubmitClickListener implements View.OnClickListener
	{
		@NonNull
		public final
		CreditCard buildCard()
		{
			// Throws IllegalStateException when any field is invalid; onClick calls this only
			// after checking the same state.
			Preconditions.checkState(NewCreditCardFragment.this.errorState.isValid(), "All fields must be valid to build a card");
			// The builder is created with the current time.
			CreditCard.Builder builder = new CreditCard.Builder(Calendar.getInstance().getTime());
			builder.withNumber(NewCreditCardFragment.this.cardNumberView.getCardNumbers()).withCVC(NewCreditCardFragment.this.securityCodeView.getText()
				.toString()).withExpiryMonth(NewCreditCardFragment.this.expirationDateView.getMonthPart()).withHolderName(NewCreditCardFragment.this.cardNameHolder.getText().toString()).withExpiryYear(NewCreditCardFragment.this.expirationDateView.getYearPart()).withSaveCard(NewCreditCardFragment.this.saveCardCheckbox.isChecked());
			return builder.build();
		}

		@Override
		public
		void onClick(View view)
		{
			// The submitted flag is set first so that this validation reports Luhn failures at any
			// length. Field states are refreshed before errorState is read.
			NewCreditCardFragment.this.validator.markSubmitted();
			NewCreditCardFragment.this.validateForm();
			NewCreditCardFragment.this.updateFieldStatus();
			if(NewCreditCardFragment.this.errorState.isValid()) {
				CreditCard card = buildCard();
				HashMap<String, String> paymentParams = PaymentsViewModel.Companion.getPaymentParams();
				if(paymentParams != null) {
					// The card is stored in its toString() form. When the params map is null this
					// step is skipped, but the flow below still runs.
					paymentParams.put("card_key", card.toString());
					paymentParams.put("save_card", NewCreditCardFragment.this.saveCardCheckbox.isChecked() ? "1" : "0");
				}
				Fragment parentFragment = NewCreditCardFragment.this.getParentFragment();
				// A Prime parent starts the subscription, and a NavHostFragment parent posts a
				// checkout-completed event. Any other parent does nothing further.
				if(parentFragment instanceof JumiaPrimeMainFragment) {
					NewCreditCardFragment.this.subscribePrime();
				}
				else if(parentFragment instanceof NavHostFragment) {
					EventBus.INSTANCE.post(new CheckoutCompletedEvent());
				}
			}
			else {
				// An invalid form only shows a toast; the per-field states were already updated
				// above.
				AppUtils.showToastResId(NewCreditCardFragment.this.getContext(), R.string.NEXTGEN_ERROR_INVALID_INPUT);
			}
		}
	}
}
