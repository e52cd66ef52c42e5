/*
 * Lists the saved cards or mobile payment options for the selected payment type and lets the user
 * pick, add or swipe-delete one. onCreateView reads the "from_prime" argument, takes the payment
 * type from the shopping cart or the selected prime plan, and starts loading either cards or
 * mobile providers. onViewCreated then registers LiveData observers, and their handlers render the
 * lists once results arrive. For mobile payments, providers load first and a successful provider
 * result triggers the number load. Picking an item writes its key into the payment params map
 * stored on PaymentsViewModel's companion, then either subscribes to the prime plan or asks the
 * parent fragment to show its summary.
 */
package com.global.foodpanda.android.fragments.payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.data.models.CheckoutResponse;
import com.global.foodpanda.android.data.models.PaymentType;
import com.global.foodpanda.android.data.models.SelectedPrimePlan;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.fragments.user.JumiaPrimeMainFragment;
import com.global.foodpanda.android.mvvm.data.models.DPObject;
import com.global.foodpanda.android.mvvm.data.models.ProvidersList;
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPrimeViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel;
import com.jumiafood.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ToolbarEvent;
import unnamed.AddMobileNumberDialog;
import unnamed.AppUtils;
import unnamed.OnPaymentOptionClickListener;
import unnamed.ResultStatus;
import unnamed.EventBus;
import unnamed.BackPressHandler;
import unnamed.SwipeCallback;
import unnamed.AppPreferences;
import unnamed.PaymentOptionsAdapter;
import unnamed.Resource;
import unnamed.MobileProvidersAdapter;

/**
 * Acts as the listener for the provider adapter, the options adapter, the swipe helper and the add
 * button, so every user action on the screen lands in one of the callbacks below.
 */
public class PaymentOptionsFragment extends Hilt_PaymentOptionsFragment implements BackPressHandler, MobileProvidersAdapter.OnProviderClickListener, SwipeCallback.Listener, View.OnClickListener, OnPaymentOptionClickListener
{
	/**
	 * Read from the API configuration at the end of onCreateView; the value 1 makes an item tap
	 * subscribe at once and selects the auto-renewal period id as plan id.
	 */
	public int primeType;
	public TextView addItemLabel;
	public View addItemView;
	public PaymentType paymentType;
	/**
	 * optionsList shows saved cards or numbers and is the only list with swipe-to-delete;
	 * mainOptionsList shows mobile providers.
	 */
	public RecyclerView optionsList, mainOptionsList;
	/**
	 * Adapter positions from onItemClick, onItemSwiped and onProviderSelected index straight into
	 * these lists, so each must be the same list last handed to its adapter.
	 */
	public ArrayList<DPObject> cards, mobileProviders, mobileNumbers;
	public boolean fromPrime = false;
	/**
	 * Set while the numbers list is shown after a provider tap; shouldAnimateNavigation consumes
	 * it to slide back to providers instead of navigating.
	 */
	public boolean pendingProviderSelection = false;
	/**
	 * -1 means no removal is pending; a swipe stores the row position here and a successful delete
	 * result consumes and resets it.
	 */
	public int pendingRemovalPosition = -1;
	public AddMobileNumberDialog mobileNumberFragment;
	/**
	 * onCreateView replaces this initial map with the one from PaymentsViewModel's companion, and
	 * onItemClick hands it back through setPaymentParams.
	 */
	public HashMap<String, String> paymentParams = new HashMap<String, String>();
	public PaymentsViewModel paymentsViewModel;
	public JumiaPrimeViewModel jumiaPrimeViewModel;

	/**
	 * Ignores null, non-success or data-less results. A non-empty provider list is shown and only
	 * then are mobile numbers requested, so numbers always load after providers; a null or empty
	 * list shows a toast and leaves.
	 */
	private void onMobileProvidersLoaded(Resource resource) {
		if (resource == null || resource.getStatus() != ResultStatus.SUCCESS || resource.getData() == null) {
			return;
		}
		mobileProviders = ((ProvidersList) resource.getData()).getMobileProviders();
		if (mobileProviders != null && !mobileProviders.isEmpty()) {
			showMobileProviders(mobileProviders);
			paymentsViewModel.getMobileNumbers();
		} else {
			showNoProvidersAndGoBack();
		}
	}

	/**
	 * Only success is handled; with an empty result nothing is rendered, but mobileNumbers is
	 * still assigned, so a later provider tap opens the add-number dialog.
	 */
	private void onMobileNumbersLoaded(Resource resource) {
		if (resource.getStatus() == ResultStatus.SUCCESS) {
			mobileNumbers = (ArrayList<DPObject>) resource.getData();
			if (mobileNumbers != null && !mobileNumbers.isEmpty()) {
				showPaymentList(mobileNumbers);
			}
		}
	}

	/**
	 * Removes the row at the position stored by onItemSwiped. When that empties the list,
	 * shouldAnimateNavigation slides back to providers if the numbers list was opened from a
	 * provider tap.
	 */
	private void onMobileNumberRemoved(Resource resource) {
		if (resource.getStatus() == ResultStatus.SUCCESS) {
			((PaymentOptionsAdapter) optionsList.getAdapter()).removeItem(pendingRemovalPosition);
			pendingRemovalPosition = -1;
			if (optionsList.getAdapter().getItemCount() == 0) {
				shouldAnimateNavigation();
			}
		}
	}

	/**
	 * Handles the place-order result: success calls onLoadingCounterChanged(true, 0) and goes back
	 * only when the data is Boolean true; failure does the same call and opens the
	 * payment-canceled deep link; loading calls onNetworkLoadingChanged.
	 */
	private void onPaymentStatusChanged(Resource resource) {
		if (resource.getStatus() == ResultStatus.SUCCESS) {
			onLoadingCounterChanged(true, 0);
			if (resource.getData() != null && (Boolean) resource.getData()) {
				navigateBack();
			}
		} else if (resource.getStatus() == ResultStatus.FAILURE) {
			onLoadingCounterChanged(true, 0);
			openDeepLink(getContext().getString(R.string.NEXTGEN_PAYMENT_CANCELED));
		} else if (resource.getStatus() == ResultStatus.LOADING) {
			onNetworkLoadingChanged(true, 0);
		}
	}

	/**
	 * A non-empty card list is shown with the add button. An empty list leaves the screen when the
	 * new-card-screen preference is set, clearing it first so it affects one empty result only;
	 * otherwise it asks the parent to show the add-card view.
	 */
	private void onCardsLoaded(Resource resource) {
		if (resource.getStatus() == ResultStatus.SUCCESS) {
			cards = (ArrayList<DPObject>) resource.getData();
			if (cards != null && !cards.isEmpty()) {
				showPaymentList(cards);
				addItemView.setVisibility(View.VISIBLE);
			} else {
				if (AppPreferences.INSTANCE.isNewCardScreen()) {
					AppPreferences.INSTANCE.setNewCardScreen(false);
					getActivity().onBackPressed();
				} else {
					navigateToAddCard();
				}
			}
		}
	}

	/**
	 * Same removal steps as onMobileNumberRemoved, applied to the card list.
	 */
	private void onCardRemoved(Resource resource) {
		if (resource.getStatus() == ResultStatus.SUCCESS) {
			((PaymentOptionsAdapter) optionsList.getAdapter()).removeItem(pendingRemovalPosition);
			pendingRemovalPosition = -1;
			if (optionsList.getAdapter().getItemCount() == 0) {
				shouldAnimateNavigation();
			}
		}
	}

	/**
	 * On a successful checkout the transactionReference is stored under "order_code_key" before
	 * placeOrderWithDPCard runs; that order's result returns through getPlaceOrderState to
	 * onPaymentStatusChanged.
	 */
	private void onCheckoutResponse(Resource resource) {
		if (resource.getStatus() == ResultStatus.SUCCESS) {
			if (resource.getData() != null) {
				PaymentsViewModel.Companion.getPaymentParams().put("order_code_key", ((CheckoutResponse) resource.getData()).transactionReference);
				paymentsViewModel.placeOrderWithDPCard();
			}
		} else if (resource.getStatus() == ResultStatus.FAILURE) {
			onLoadingCounterChanged(true, 0);
			openDeepLink(JumiaFoodApplication.Companion.getContext().getString(R.string.NEXTGEN_PAYMENT_CANCELED));
		}
	}

	/**
	 * @param inPrime whether being opened from Jumia Prime or not
	 * @return new fragment instance
	 */
	public static PaymentOptionsFragment newInstance(boolean inPrime)
	{
		// onCreateView reads this key back, defaulting to false when no arguments were set.
		Bundle extras = new Bundle();
		extras.putBoolean("from_prime", inPrime);
		PaymentOptionsFragment paymentOptionsFragment = new
				PaymentOptionsFragment();
		paymentOptionsFragment.setArguments(extras);
		return paymentOptionsFragment;
	}

	/**
	 * this will start the purchase plan flow
	 */

	public final void submitPrimePayment()
	{
		SelectedPrimePlan primePlan = JumiaFoodApplication.Companion.getSelectedPrimePlan();
		// Example: with primeType 1 the id comes from getAutoRenewalInfo().getPeriodId(); with any
		// other value it is the selected plan's getId().
		int planId = primeType == 1 ? primePlan.getAutoRenewalInfo().getPeriodId() : primePlan.getSelectedPrimePlan().getId();
		jumiaPrimeViewModel.subscribeJumiaPrime(primePlan.getSelectedPaymentMethod(), planId);
		onNetworkLoadingChanged(true, 0);
	}

	/**
	 * give a list of {@link DPObject} representing the mobile providers
	 * @param mobileProviders
	 */
	public final void showMobileProviders(ArrayList<DPObject> mobileProviders)
	{
		// The adapter reports taps to onProviderSelected through this fragment.
		MobileProvidersAdapter mProvidersAdapter = new MobileProvidersAdapter(getContext(), paymentType, mobileProviders, this);
		mainOptionsList.setAdapter(mProvidersAdapter);
	}

	/**
	 * give a list of {@link DPObject} representing the saved cards or mobile numbers
	 * @param items
	 */
	public final void showPaymentList(ArrayList<DPObject> items)
	{
		// Rows in this adapter report taps to onItemClick and swipes to onItemSwiped with
		// positions into items.
		PaymentOptionsAdapter adapter = new PaymentOptionsAdapter(getContext(), paymentType, items, this);
		optionsList.setAdapter(adapter);
	}

	/**
	 * update toolbar by posting its asociated event
	 */
	public final void updateToolbar() {
		// The toolbar title is the payment type's name, sent as an event on the bus rather than
		// set directly.
		ToolbarItem item = new ToolbarItem(paymentType.getName(), true);
		EventBus.INSTANCE.post(new ToolbarEvent(item));
	}

	/**
	 * shows a dialog to add a new mobile number
	 */
	public final void showAddMobileNumberDialog()
	{
		// Looking the dialog up by tag in the child fragment manager keeps repeated taps from
		// stacking several copies.
		boolean dialogInstanceVisible = getChildFragmentManager().findFragmentByTag(AddMobileNumberDialog.TAG) != null;
		if (!dialogInstanceVisible)
		{
			mobileNumberFragment = AddMobileNumberDialog.newInstance();
			showDialog(mobileNumberFragment, AddMobileNumberDialog.TAG,
					getChildFragmentManager());
		}

	}

	/**
	 * observe the view models' results
	 */
	public final void observeViewModels() {
		// Each handler runs on the main thread whenever its state changes while the view exists;
		// LiveData also hands a new observer the latest value already set, so loads started in
		// onCreateView are not lost.
		paymentsViewModel.getProvidersState().observe(getViewLifecycleOwner(), this::onMobileProvidersLoaded);
		paymentsViewModel.getMobileNumbersState().observe(getViewLifecycleOwner(), this::onMobileNumbersLoaded);
		paymentsViewModel.getDeleteMobileNumberState().observe(getViewLifecycleOwner(), this::onMobileNumberRemoved);
		paymentsViewModel.getPlaceOrderState().observe(getViewLifecycleOwner(), this::onPaymentStatusChanged);
		// These two observers are bound to the view lifecycle, so they are removed when the view
		// is destroyed and registered again when it is recreated.
		paymentsViewModel.getCardsState().observe(getViewLifecycleOwner(), this::onCardsLoaded);
		paymentsViewModel.getCardDeleteState().observe(getViewLifecycleOwner(), this::onCardRemoved);
		jumiaPrimeViewModel.getCheckoutResult().observe(getViewLifecycleOwner(), this::onCheckoutResponse);
	}

	/**
	 * makes animation when going from mobile providers to numbers and viceversa
	 * @param backToProviders true if we should go back from numbers to mobile providers, false if from providers to numbers
	 */
	public final void animateListSwitch(boolean backToProviders) {
		Animation optionsListAnimation;
		Animation providersListAnimation;
		// Going back hides the numbers list and add button at once and slides the providers in
		// from the left.
		if (backToProviders) {
			addItemView.setVisibility(View.GONE);
			mainOptionsList.setVisibility(View.VISIBLE);
			optionsList.setVisibility(View.GONE);
			optionsListAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
			providersListAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
		} else {
			// Going forward hides providers at once, but the numbers list and add button only
			// become visible when the slide-in ends.
			mainOptionsList.setVisibility(View.GONE);
			optionsListAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
			optionsListAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					optionsList.setVisibility(View.VISIBLE);
					addItemView.setVisibility(View.VISIBLE);
				}
			});
			providersListAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
		}
		// Both animations start together, so one list slides out while the other slides in.
		optionsList.startAnimation(optionsListAnimation);
		mainOptionsList.startAnimation(providersListAnimation);
	}

	@Override
	public boolean shouldAnimateNavigation()
	{
		// Consumes the flag, slides back and returns true; without a pending selection the
		// inherited behaviour decides.
		if (pendingProviderSelection) {
			pendingProviderSelection = false;
			animateListSwitch(true);
			return true;
		}
		return super.shouldAnimateNavigation();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onItemClick(int position, View view)
	{
		// Mobile payments store the number key and "0" for save_mobile; card payments store the
		// card key under "card_id".
		if (paymentType.isMobilePayment()) {
			paymentParams.put("mobile_phone_number", mobileNumbers.get(position).getKey());
			paymentParams.put("save_mobile", "0");
		} else if (paymentType.isCardPayment()) {
			paymentParams.put("card_id", cards.get(position).getKey());
		}
		PaymentsViewModel.Companion.setPaymentParams(paymentParams);
		// Example: fromPrime true with primeType 1 subscribes immediately; fromPrime true with
		// primeType 2, or fromPrime false, shows the parent's summary.
		if (fromPrime) {
			if (primeType == 1) {
				submitPrimePayment();
			} else {
				notifyParentPaymentSelected();
			}
		} else {
			notifyParentPaymentSelected();
		}
	}

	@Override
	public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position)
	{
		// The position is stored before asking; if the user taps No it stays set until the next
		// swipe overwrites it.
		pendingRemovalPosition = position;
		if (paymentType.isMobilePayment()) {
			showConfirmationDialog(R.string.NEXTGEN_REMOVE_NUMBER, mobileNumbers.get(position).getKey());
		} else {
			showConfirmationDialog(R.string.NEXTGEN_DELETE_CARD_DIALOG, cards.get(position).getKey());
		}
	}

	@Override
	public void onClick(View v)
	{
		// Card payments open the add-card view in the parent; mobile payments open the add-number
		// dialog.
		if (v.getId() == R.id.add_item)
		{
			if (paymentType.isCardPayment()) {
				navigateToAddCard();
			} else if (paymentType.isMobilePayment()) {
				showAddMobileNumberDialog();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_payment_options, container, false);
		Bundle arguments = getArguments();
		if (arguments != null)
		{
			// Without arguments, fromPrime keeps its false default.
			fromPrime = arguments.getBoolean("from_prime", false);
		}
		mainOptionsList = rootView.findViewById(R.id.main_options_list);
		LinearLayoutManager mainLayoutManager = new LinearLayoutManager(getContext());
		mainOptionsList.setLayoutManager(mainLayoutManager);
		optionsList = rootView.findViewById(R.id.options_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		optionsList.setLayoutManager(layoutManager);
		// The swipe callback is attached to optionsList only, so the providers list cannot be
		// swiped.
		SwipeCallback callback = new SwipeCallback(0, ItemTouchHelper.LEFT, this);
		new ItemTouchHelper(callback).attachToRecyclerView(optionsList);
		addItemView = rootView.findViewById(R.id.add_item);
		addItemLabel = rootView.findViewById(R.id.add_item_label);
		addItemView.setOnClickListener(this);
		ShoppingCart shoppingCart = ShoppingCart.getInstanceNotNull();
		// Shared params are read before any selection so keys stored earlier, such as the provider
		// name, are kept.
		paymentParams = PaymentsViewModel.Companion.getPaymentParams();
		// Both view models are scoped to this fragment through ViewModelProvider(this).
		paymentsViewModel = new ViewModelProvider(this).get(PaymentsViewModel.class);
		jumiaPrimeViewModel = new ViewModelProvider(this).get(JumiaPrimeViewModel.class);

		// Outside the prime flow the payment type comes from the shopping cart; inside it, from
		// the selected prime plan.
		if (!fromPrime) {
			paymentType = shoppingCart.getSelectedPayment();
		} else {
			paymentType = JumiaFoodApplication.Companion.getSelectedPrimePlan().getSelectedPaymentMethod();
		}
		String buttonLabel;
		// Cards skip the providers step, so the providers list is hidden and cards load directly;
		// other types start with the provider load.
		if (paymentType.isCardPayment()) {
			buttonLabel = getContext().getString(R.string.NEXTGEN_ADD_NEW_CREDIT_CARD);
			mainOptionsList.setVisibility(View.GONE);
			optionsList.setVisibility(View.VISIBLE);
			paymentsViewModel.getDirectPayCards();
		} else {
			buttonLabel = getContext().getString(R.string.NEXTGEN_ADD_NEW_NUMBER);
			loadMobilePaymentOptions();
		}
		addItemLabel.setText(buttonLabel);
		// Set before any observer can run, since observers are only registered in onViewCreated.
		primeType = ApiConfigurationViewModel.Companion.getApiConfiguration().getPrimeType();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Both calls rely on state from onCreateView: updateToolbar reads paymentType, and the
		// observers need the view lifecycle owner that exists only after the view is created.
		updateToolbar();
		observeViewModels();
	}

	/**
	 * shows a confirmation dialog for removing item
	 * @param message message to display
	 * @param key value to pass to the view model if yes is tapped
	 */
	public final void showConfirmationDialog(int message, final String key)
	{
		// Yes sends the key to the card or number delete call by payment type; No only dismisses.
		// The delete result returns through onCardRemoved or onMobileNumberRemoved.
		new AlertDialog.Builder(getActivity())
				.setMessage(message)
				.setPositiveButton(R.string.NEXTGEN_YES, new
						DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int i)
							{
								if (paymentType.isMobilePayment())
								{
									removeMobileNumber(key);
								}
								else
								{
									removeCard(key);
								}
							}
						})
				.setNegativeButton(R.string.NEXTGEN_NO, null).create()
				.show();

	}

	@Override
	public void onProviderSelected(int position) {
		// The provider key is stored first; without saved numbers the add-number dialog opens,
		// otherwise the flag is set and the numbers list slides in.
		paymentParams.put("mobile_provider_name", mobileProviders.get(position).getKey());
		if (mobileNumbers == null || mobileNumbers.isEmpty()) {
			showAddMobileNumberDialog();
		} else {
			pendingProviderSelection = true;
			animateListSwitch(false);
		}
	}

	/**
	 * shows a toast informing there are no mobile providers and goes back
	 */
	public final void showNoProvidersAndGoBack() {
		// Shows a toast, then leaves through the activity's back handling.
		AppUtils.showToastResId(getContext(), R.string.NEXTGEN_NO_PROVIDERS_AVAILABLE);
		getActivity().onBackPressed();
	}

	/**
	 * notify the PrimeMainFragment it should move to the add card view
	 */
	public final void navigateToAddCard()
	{
		Fragment parentFragment = getParentFragment();
		// Does nothing unless the parent is the prime main fragment.
		if (parentFragment instanceof JumiaPrimeMainFragment) {
			((JumiaPrimeMainFragment) parentFragment).showCreditCardPayment();
		}
	}

	@Override
	public void onConfirm() {
		Map<String, String> params = PaymentsViewModel.Companion.getPaymentParams();
		// Proceeds only when both the number and provider keys are present in the shared params;
		// otherwise shows a mandatory-items toast.
		if (params.containsKey("mobile_phone_number") && params.containsKey("mobile_provider_name")) {
			notifyParentPaymentSelected();
		}else {
			AppUtils.showToastResId(getContext(), R.string.NEXTGEN_MANDATORY_ITEMS);
		}
	}

	public final void notifyParentPaymentSelected() {
		Fragment parentFragment = getParentFragment();
		// Does nothing unless the parent is the prime main fragment.
		if (parentFragment instanceof JumiaPrimeMainFragment) {
			((JumiaPrimeMainFragment) parentFragment).showSummary();
		}
	}

	public final void navigateBack() {
		// Used after a successful order whose result data is true.
		getActivity().onBackPressed();
	}

	public final void removeCard(String cardId) {
		// The result arrives through getCardDeleteState in onCardRemoved.
		paymentsViewModel.deleteDirectPayCard(cardId);
	}

	public final void removeMobileNumber(String mobileNumber) {
		// The result arrives through getDeleteMobileNumberState in onMobileNumberRemoved.
		paymentsViewModel.deleteDirectPayMobileNumber(mobileNumber);
	}

	public final void loadMobilePaymentOptions() {
		// The result arrives through getProvidersState in onMobileProvidersLoaded, which then
		// requests the numbers.
		paymentsViewModel.getMobileProviders();
	}

}
