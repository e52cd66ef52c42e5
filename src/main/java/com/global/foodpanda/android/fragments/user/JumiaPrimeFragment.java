/*
 * Drives a subscription screen whose layout depends on primeType, which is read from the API
 * configuration. onCreateView binds the views, obtains the view model and starts the prime-info
 * and customer-info requests, and onViewCreated then attaches the observers that render the
 * results. A successful customer-info result is stored in the saved UserData and redraws the
 * screen when prime info has already succeeded, because renderPrimeInfo reads the customer state
 * from userData. The chosen plan, payment method and auto-renewal info go into the
 * application-wide selected-plan object, and checkout is handed to the parent
 * JumiaPrimeMainFragment.
 */
package com.global.foodpanda.android.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.GenericTextModel;
import com.global.foodpanda.android.data.models.JumiaPrimeInfo;
import com.global.foodpanda.android.data.models.PaymentType;
import com.global.foodpanda.android.data.models.PrimeCustomerInfo;
import com.global.foodpanda.android.data.models.PrimePlan;
import com.global.foodpanda.android.data.models.account.UserData;
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPrimeViewModel;
import com.jumiafood.android.R;

import java.util.ArrayList;

import unnamed.AnimationUtils2;
import unnamed.EventBus;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.PrimeDialogFragment;
import unnamed.PrimePlanAdapter;
import unnamed.PrimeTextAdapter;
import unnamed.ReloadEvent;
import unnamed.Resource;
import unnamed.ResultStatus;
import unnamed.StringResolver;
import unnamed.ToolbarEvent;

/**
 * Must be hosted as a child of JumiaPrimeMainFragment, because proceedToCheckout casts
 * getParentFragment() to that type.
 */
public class JumiaPrimeFragment extends Hilt_JumiaPrimeFragment {

    public View firstTimeSubscriptionView;
    public View autoRenewalView;
    public View plansContainer;
    public TextView renewalDateText;
    public TextView subscriptionStateText;
    public View canceledMessageContainer;
    public TextView currentSubscriptionText;
    public TextView daysLeftText;
    public View planIconView;
    public TextView selectedPlanText;
    public TextView selectedPeriodText;
    public View trialStateView;
    public TextView cancelButton;
    public View trialSubscriptionStateView;
    public TextView cancelMessageText;
    public TextView renewalDateLabelText;
    public View currentSubscriptionInfoView;
    public JumiaPrimeViewModel viewModel;
    public View loadingView;
    public View rootContent;
    /**
     * Set once in onCreateView. Value 0 drives the views bound in bindOldPrimeViews and the plan
     * adapter, value 1 drives the first-time and auto-renewal views, and rendering and checkout
     * both branch on it.
     */
    public int primeType;
    /**
     * Starts empty and is replaced only by a non-null list from the view model, so a checkout
     * before that result passes an empty list.
     */
    public ArrayList<PaymentType> paymentTypes = new ArrayList<>();

    /**
     * Stays null until a customer-info result succeeds and stored user data exists; until then
     * renderPrimeInfo treats the customer as a first-time subscriber.
     */
    public UserData userData;
    public View oldFirstTimeSubscription;
    public View oldCurrentPlanContainer;
    public View termsAndConditionsView;
    public RecyclerView serviceDescriptionList;
    public RecyclerView primePlanList;
    public FoodPandaTextView oldSubscriptionStateText;
    public Button oldPrimeCtaButton;
    public Button primeMainButton;
    public int ctaState = 2;// 1 -> the next CTA click reveals the plan list first
    public Boolean pendingAction;
    public ScrollView rootScroll;
    public View warningView;
    public TextView eventTitleText;
    public TextView delayMessageText;
    public TextView autoRenewTitleText;
    public TextView feePriceText;
    public TextView feeLabelText;
    public TextView messageTitle1Text;
    public TextView messageTitle2Text;
    public TextView messageTitle3Text;
    public TextView messageLabel1Text;
    public TextView messageLabel2Text;
    public TextView messageLabel3Text;
    public View currentSubscriptionContainer;

    public JumiaPrimeFragment() {
    }

    public static JumiaPrimeFragment newInstance() {
        return new JumiaPrimeFragment();
    }

    /**
     * Only starts the request; the result arrives through the getJumiaPrimeInfo observer and
     * handleInfoResource.
     */
    public final void fetchPrimeInfo() {
        viewModel.getJumiaPrimeServices();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The views used by the cancel listener and the warning texts are bound first, because
        // those are set up right below.
        View view = inflater.inflate(R.layout.fragment_jumia_prime_layout, container, false);
        rootScroll = view.findViewById(R.id.root_scroll);
        warningView = view.findViewById(R.id.warning_view);
        eventTitleText = view.findViewById(R.id.event_title);
        delayMessageText = view.findViewById(R.id.delayText);
        autoRenewTitleText = view.findViewById(R.id.prime_title_autorenew);
        feePriceText = view.findViewById(R.id.fee_price);
        feeLabelText = view.findViewById(R.id.fee_label);
        messageTitle1Text = view.findViewById(R.id.message_title_1);
        messageLabel1Text = view.findViewById(R.id.message_label_1);
        messageTitle2Text = view.findViewById(R.id.message_title_2);
        messageLabel2Text = view.findViewById(R.id.message_label_2);
        messageTitle3Text = view.findViewById(R.id.message_title_3);
        messageLabel3Text = view.findViewById(R.id.message_label_3);
        trialStateView = view.findViewById(R.id.trial_state);
        cancelButton = view.findViewById(R.id.cancel_button);
        // Scoped to this fragment, so the same view model instance, with its last results, is
        // returned for as long as the fragment exists.
        viewModel = new ViewModelProvider(this)
                .get(JumiaPrimeViewModel.class);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrimeDialog();
            }
        });

        // The pending-payment warning texts are filled in up front; the warning itself only
        // becomes visible when handleCustomerInfoResource finds pending payments on an inactive
        // subscription.
        StringResolver resolver = StringResolver.getInstance();
        String warningTitle = resolver.resolve(getContext(), null,
                getString(R.string.NEXTGEN_PRIME_PENDING_PAYMENT_TITLE));
        String warningMessage = resolver.resolve(getContext(), null,
                getString(R.string.NEXTGEN_PRIME_PENDING_PAYMENT_MESSAGE));
        eventTitleText.setText(warningTitle);
        delayMessageText.setText(warningMessage);


        firstTimeSubscriptionView = view.findViewById(R.id.first_time_subscription);
        autoRenewalView = view.findViewById(R.id.current_subscription_auto_renewal);
        currentSubscriptionInfoView = view.findViewById(R.id.current_subscription_info);
        // Binds the views used when primeType is 0 and gives both lists their layout managers
        // before renderPrimeInfo sets any adapter.
        bindOldPrimeViews(view);
        loadingView = view.findViewById(R.id.prime_loading_view);
        rootContent = view.findViewById(R.id.root_content);
        canceledMessageContainer = view.findViewById(R.id.canceled_message_container);
        cancelMessageText = view.findViewById(R.id.prime_cancel_message);
        daysLeftText = view.findViewById(R.id.prime_days_left);
        planIconView = view.findViewById(R.id.plan_icon);
        subscriptionStateText = view.findViewById(R.id.subscription_state);
        trialSubscriptionStateView = view.findViewById(R.id.trial_subscription_state);
        selectedPlanText = view.findViewById(R.id.selected_prime_plan);
        selectedPeriodText = view.findViewById(R.id.selected_period);
        renewalDateLabelText = view.findViewById(R.id.renewal_date_label);
        currentSubscriptionText = view.findViewById(R.id.current_subscription);
        renewalDateText = view.findViewById(R.id.renewal_date);
        primeMainButton = view.findViewById(R.id.cta_prime_main);

        oldPrimeCtaButton = view.findViewById(R.id.old_prime_cta);
        // With ctaState 1, set by showActiveSubscriptionDetails, the first click only slides the
        // plan list in and moves to state 2. Any click in state 2, which is also the initial
        // value, goes to checkout.
        oldPrimeCtaButton.setOnClickListener(view1 -> {
            if (ctaState == 1) {
                animateToPlans();
                pendingAction = true;
                ctaState = 2;
            } else {
                proceedToCheckout();
                pendingAction = false;
            }
        });

        primeMainButton.setOnClickListener(primaryClickListener);
        String toolbarTitle = StringResolver.getInstance().resolveResource(getContext(), null, null, R.string.NEXTGEN_JUMIA_PRIME);
        ToolbarItem toolbarItem = new ToolbarItem(toolbarTitle, true);
        EventBus.INSTANCE.post(new ToolbarEvent(toolbarItem));

        // Must be set before the first render, since applyPrimeTypeVisibility, renderPrimeInfo and
        // proceedToCheckout all branch on it.
        primeType = ApiConfigurationViewModel.Companion.getApiConfiguration().getPrimeType();

        // The loading view stays up until the first successful prime-info result cross-fades it to
        // the content, or until a failure hides it.
        AnimationUtils2.show(loadingView);

        // Both requests start before any observer exists; observeViewModel in onViewCreated
        // subscribes to their results. Customer info is requested through the same method that a
        // ReloadEvent uses.
        fetchPrimeInfo();
        reloadUserState();

        return view;
    }

    public final void bindOldPrimeViews(View view) {
        oldFirstTimeSubscription = view.findViewById(R.id.old_prime_first_time_subscription);
        oldCurrentPlanContainer = view.findViewById(R.id.old_prime_container_plans_current_container);
        plansContainer = view.findViewById(R.id.plans_container_view);
        currentSubscriptionContainer = view.findViewById(R.id.current_subscrition_container);
        oldSubscriptionStateText = view.findViewById(R.id.old_prime_subscription_state);
        serviceDescriptionList = view.findViewById(R.id.prime_service_description_list);
        primePlanList = view.findViewById(R.id.prime_plan_list);
        termsAndConditionsView = view.findViewById(R.id.old_prime_terms_and_conditions);

        // Nested scrolling is turned off so the lists do not scroll on their own and the drag goes
        // to the enclosing scrolling parent.
        serviceDescriptionList.setLayoutManager(new LinearLayoutManager(getContext()));
        serviceDescriptionList.setNestedScrollingEnabled(false);

        primePlanList.setLayoutManager(new LinearLayoutManager(getContext()));
        primePlanList.setNestedScrollingEnabled(false);
    }

    /**
     * A null list is ignored, and the previous list is kept. In a non-empty list the first entry
     * becomes the selected payment method. An empty list shows the no-payments toast and leaves
     * the screen with a back press.
     */
    private void handlePaymentTypes(ArrayList<PaymentType> paymentTypes) {
        if (paymentTypes == null) {
            return;
        }

        this.paymentTypes = paymentTypes;

        if (!paymentTypes.isEmpty()) {
            PaymentType gateway = this.paymentTypes.get(0);

            JumiaFoodApplication.Companion.getSelectedPrimePlan()
                    .setSelectedPaymentMethod(gateway);

        } else {
            AppUtils.showToastRes(getContext(),
                    R.string.NEXTGEN_NO_NATIVE_CARD_PAYMENTS_AVAILABLE);

            getActivity().onBackPressed();
        }
    }

    /**
     * Observing here ties each observer to the view lifecycle that was just created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
    }

    public final void observeViewModel() {
        // All observers use the view lifecycle and are removed when the view is destroyed.
        viewModel.getJumiaPrimeInfo()
                .observe(getViewLifecycleOwner(), this::handleInfoResource);

        viewModel.getPaymentTypes()
                .observe(
                        getViewLifecycleOwner(),
                        this::handlePaymentTypes
                );

        viewModel.getPrimeCustomerInfo()
                .observe(getViewLifecycleOwner(), this::handleCustomerInfoResource);
    }

    /**
     * Shown through the child fragment manager, so the dialog belongs to this fragment.
     */
    public final void showPrimeDialog() {
        PrimeDialogFragment fragment = PrimeDialogFragment.newInstance(1);
        showDialog(fragment, fragment.getClass().getSimpleName(),
                getChildFragmentManager());
    }

    /**
     * Shared by both CTA buttons. When primeType is 0, it reads the adapter's selected plan again
     * at click time, so a choice made after rendering is the one stored, and then hands the
     * current paymentTypes to the parent. Any other primeType, including 1, opens the parent's
     * payment options.
     */
    public final void proceedToCheckout() {
        JumiaPrimeMainFragment mainFragment = (JumiaPrimeMainFragment) getParentFragment();

        if (primeType == 0) {
            // Relies on renderPrimeInfo having already set a PrimePlanAdapter on this list.
            PrimePlanAdapter adapter = (PrimePlanAdapter) primePlanList.getAdapter();
            JumiaFoodApplication.Companion.getSelectedPrimePlan()
                    .setSelectedPrimePlan(adapter.getSelectedPlan());

            mainFragment.showPaymentMethods(paymentTypes);

        } else {
            mainFragment.showPaymentOptions();
        }
    }

    /**
     * Handles each customer-info emission. Only a SUCCESS result is written into the stored user
     * data and can trigger a redraw or the warning. Any non-null result, successful or not, ends
     * in refreshCustomerData.
     */
    private void handleCustomerInfoResource(Resource customerResource) {
        if (customerResource == null) {
            return;
        }

        if (customerResource.getStatus() == ResultStatus.SUCCESS) {

            // The saved record is read fresh, given the new customer info and saved back. If
            // nothing is stored, userData becomes null and the screen keeps rendering the
            // first-time state.
            UserData user = AppPreferences.INSTANCE.getUserData();

            this.userData = user;

            if (user != null) {

                user.setPrimeCustomerInfo(
                        (PrimeCustomerInfo) customerResource.getData()
                );

                AppPreferences.INSTANCE.saveUserData(userData);
            }

            // The prime info may have come first: the screen is drawn again for this customer.
            Resource infoResource = viewModel.getJumiaPrimeInfo().getValue();
            if (infoResource != null && infoResource.getStatus() == ResultStatus.SUCCESS && isAdded()) {
                renderPrimeInfo((JumiaPrimeInfo) infoResource.getData());
            }

            // The warning is only ever shown here and never hidden, so a later result without
            // pending payments leaves it visible.
            if ((customerResource.getData() != null) && ((PrimeCustomerInfo) customerResource.getData()).hasPendingPayments() && !((PrimeCustomerInfo) customerResource.getData()).isActive()) {
                warningView.setVisibility(View.VISIBLE);
            }
        }

        refreshCustomerData();
    }

    private void handleInfoResource(Resource primeInfoResource) {
        if (primeInfoResource == null) {
            return;
        }

        if (primeInfoResource.getStatus() == ResultStatus.SUCCESS) {

            // The cross-fade runs only while the content is still hidden; later successful results
            // re-render without animating again.
            if (rootContent.getVisibility() != View.VISIBLE) {
                AnimationUtils2.crossFade(
                        loadingView,
                        rootContent,
                        AnimationUtils2.DEFAULT_DURATION
                );
            }

            // Rendering calls getString, which needs the fragment to be attached, so results that
            // arrive while it is not added are not drawn.
            if (!isDetached() && isAdded()) {
                renderPrimeInfo(
                        (JumiaPrimeInfo) primeInfoResource.getData()
                );
            }

        } else if (primeInfoResource.getStatus() == ResultStatus.FAILURE) {
            // On failure only the loading view is hidden; rootContent keeps its visibility, so a
            // failure on first load leaves the content hidden.
            AnimationUtils2.hide(loadingView);
        }
    }

    /**
     * Picks the layout from primeType and the customer state. For primeType 1, missing info or a
     * first-time subscriber gets the first-time view and texts, subscription type 0 gets the
     * details view, and any other type gets the auto-renewal view. For primeType 0, the plan list
     * is rebuilt and then either the service descriptions or the details view is shown. Other
     * values only store the auto-renewal info.
     */
    public final void renderPrimeInfo(JumiaPrimeInfo primeInfo) {

        // userData is only set once the customer-info result succeeds; until then the screen
        // renders the first-time subscription state, and the customer-info result draws it again.
        PrimeCustomerInfo primeCustomerInfo =
                userData != null ?
                        userData.getPrimeCustomerInfo() :
                        null;

        // Visibility for the primeType is applied first, so each branch below only shows or hides
        // its own parts.
        applyPrimeTypeVisibility();

        if (primeType == 1) {

            if (primeCustomerInfo == null || primeCustomerInfo.isFirstTimeSubscription()) {
                showFirstTimeSubscription(primeCustomerInfo);
                populateInfoTexts(primeInfo);

            } else {
                if (primeCustomerInfo.getSubscriptionType() == 0) {
                    showActiveSubscriptionDetails(primeCustomerInfo);

                } else {
                    showCurrentSubscription(primeCustomerInfo);
                }
            }

        } else if (primeType == 0) {

            // Each render replaces the adapter, so a choice made in the old one is dropped. The
            // new adapter's selected plan is stored right away, so checkout has a plan even if the
            // user never taps one.
            ArrayList<PrimePlan> primePlanList = primeInfo.getPrimePlansList();
            PrimePlanAdapter adapter = new PrimePlanAdapter(
                    getContext(),
                    primePlanList
            );
            this.primePlanList.setAdapter(adapter);

            JumiaFoodApplication.Companion.getSelectedPrimePlan()
                    .setSelectedPrimePlan(adapter.getSelectedPlan());

            if (primeCustomerInfo == null || primeCustomerInfo.isFirstTimeSubscription()) {
                showServiceDescriptions(primeInfo);

            } else {
                showActiveSubscriptionDetails(primeCustomerInfo);
            }

            // The terms stay visible for primeType 0 whichever branch ran above.
            termsAndConditionsView.setVisibility(View.VISIBLE);
        }

        // Runs for every primeType, so the auto-renewal info in the shared selected-plan object
        // always follows the latest prime info.
        JumiaFoodApplication.Companion.getSelectedPrimePlan()
                .setAutoRenewalPlan(primeInfo.getAutoRenewalInfo());
    }

    /**
     * Sizes the container to 95 dp per plan; for example, three plans give three times
     * AppUtils.dpToPx(95). The list then slides in after a 450 ms offset, and the page scrolls
     * down by the list's height when the animation ends. Needs the adapter set by renderPrimeInfo.
     */
    public final void animateToPlans() {
        int planHeight = AppUtils.dpToPx(95) * primePlanList.getAdapter().getItemCount();
        AnimationUtils2.setHeight(plansContainer, planHeight);

        Animation animation = AnimationUtils2.createSlideAnimation();
        animation.setStartOffset(450);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible only when the delayed slide starts, so the list does not appear
                // before it moves in.
                primePlanList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootScroll.smoothScrollBy(0, primePlanList.getMeasuredHeight());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        primePlanList.startAnimation(animation);

        // After the reveal the button shows the get-started label, and its next click goes to
        // checkout because ctaState is now 2.
        StringResolver resolver = StringResolver.getInstance();
        String actionName = resolver.resolve(getContext(), null, getString(R.string.NEXTGEN_GET_STARTED));
        oldPrimeCtaButton.setText(actionName);
    }

    /**
     * The trial banner is shown only when customer info exists and the free trial is enabled; null
     * info hides it. The plan container is hidden in every case.
     */
    public final void showFirstTimeSubscription(PrimeCustomerInfo primeCustomerInfo) {

        if (primeCustomerInfo != null && primeCustomerInfo.isIsFreeTrialEnabled()) {
            trialStateView.setVisibility(View.VISIBLE);
        } else {
            trialStateView.setVisibility(View.GONE);

        }

        firstTimeSubscriptionView.setVisibility(View.VISIBLE);
        autoRenewalView.setVisibility(View.GONE);
        plansContainer.setVisibility(View.GONE);
    }

    /**
     * Any primeType other than 0 or 1 leaves all visibility untouched.
     */
    public final void applyPrimeTypeVisibility() {
        switch (primeType) {
            case 1:
                oldPrimeCtaButton.setVisibility(View.GONE);
                termsAndConditionsView.setVisibility(View.GONE);
                break;
            case 0:
                oldFirstTimeSubscription.setVisibility(View.VISIBLE);
                oldCurrentPlanContainer.setVisibility(View.VISIBLE);
                plansContainer.setVisibility(View.VISIBLE);
                firstTimeSubscriptionView.setVisibility(View.GONE);
                autoRenewalView.setVisibility(View.GONE);
                autoRenewTitleText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the service description list from the prime texts and makes the plan list visible.
     */
    public final void showServiceDescriptions(JumiaPrimeInfo primeInfo) {
        ArrayList<GenericTextModel> primeTextList = primeInfo.getPrimeTextList();
        PrimeTextAdapter adapter = new PrimeTextAdapter(
                getContext(),
                primeTextList
        );
        serviceDescriptionList.setAdapter(adapter);
        primePlanList.setVisibility(View.VISIBLE);
    }

    /**
     * Used for returning subscribers of both primeTypes. It hides the plan and first-time sections
     * and shows the current-plan containers and the terms.
     */
    public final void showActiveSubscriptionDetails(PrimeCustomerInfo primeCustomerInfo) {
        autoRenewalView.setVisibility(View.GONE);
        plansContainer.setVisibility(View.GONE);
        oldFirstTimeSubscription.setVisibility(View.GONE);
        termsAndConditionsView.setVisibility(View.VISIBLE);
        currentSubscriptionInfoView.setVisibility(View.VISIBLE);
        oldCurrentPlanContainer.setVisibility(View.VISIBLE);
        currentSubscriptionContainer.setVisibility(View.VISIBLE);

        StringResolver resolver = StringResolver.getInstance();
        boolean isActive = primeCustomerInfo.isActive();

        // These three views switch their enabled state together with isActive, for both an active
        // plan and a finished one.
        daysLeftText.setEnabled(isActive);
        planIconView.setEnabled(isActive);
        oldSubscriptionStateText.setEnabled(isActive);

        selectedPlanText.setText(primeCustomerInfo.getServiceSubscribed());
        selectedPeriodText.setText(primeCustomerInfo.getActivePeriod());

        String ctaText;

        if (isActive) {
            ctaText = resolver.resolve(
                    getContext(),
                    null,
                    getString(R.string.NEXTGEN_EXTEND_PLAN)
            );
            oldSubscriptionStateText.setText(
                    StringResolver.getInstance().resolve(
                            getContext(), null,
                            getString(R.string.NEXTGEN_ACTIVE)
                    )
            );
        } else {
            ctaText = resolver.resolve(
                    getContext(),
                    null,
                    getString(R.string.NEXTGEN_ACTIVATE_PLAN)
            );
            oldSubscriptionStateText.setText(
                    StringResolver.getInstance().resolve(
                            getContext(), null,
                            getString(R.string.NEXTGEN_FINISHED)
                    )
            );
        }

        // Arms the legacy CTA so that its next click reveals the plans before going to checkout,
        // whether the label says extend or activate.
        ctaState = 1;
        oldPrimeCtaButton.setText(ctaText);
        daysLeftText.setText(String.valueOf(primeCustomerInfo.getDaysLeft()));
    }

    /**
     * Used for primeType 1 subscribers whose subscription type is not 0. The trial badge replaces
     * the state text only when the type equals SUBSCRIPTION_TYPE_FREE_TRIAL.
     */
    public final void showCurrentSubscription(PrimeCustomerInfo primeCustomerInfo) {
        autoRenewalView.setVisibility(View.VISIBLE);
        firstTimeSubscriptionView.setVisibility(View.GONE);

        currentSubscriptionText.setText(primeCustomerInfo.getServiceSubscribed());
        renewalDateText.setText(primeCustomerInfo.getNextSubscriptionDate());

        if (primeCustomerInfo.getSubscriptionType() == JumiaPrimeInfo.SUBSCRIPTION_TYPE_FREE_TRIAL) {
            subscriptionStateText.setVisibility(View.GONE);
            trialSubscriptionStateView.setVisibility(View.VISIBLE);
        } else {
            subscriptionStateText.setVisibility(View.VISIBLE);
            trialSubscriptionStateView.setVisibility(View.GONE);
        }

        // A canceled plan shows its end date in both the label and the message, and its cancel
        // button is hidden. Otherwise the cancel button is offered only when the plan is not
        // renewed.
        if (primeCustomerInfo.isIsPrimeCanceled()) {
            canceledMessageContainer.setVisibility(View.VISIBLE);
            renewalDateLabelText.setText(
                    StringResolver.getInstance().resolve(getContext(), null,
                            getString(R.string.NEXTGEN_PRIME_VALID_UNTIL)));

            String primeCanceledMessage = StringResolver.getInstance()
                    .resolve(
                            getContext(),
                            null,
                            getString(R.string.NEXTGEN_PRIME_CANCELED_DESC)
                    );

            // The resolved text is used as a format string, with the next subscription date as its
            // only argument.
            cancelMessageText.setText(String.format(primeCanceledMessage, primeCustomerInfo.getNextSubscriptionDate()));

            cancelButton.setVisibility(View.GONE);
        } else {

            if (primeCustomerInfo.isRenewed()) {
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
            }

            canceledMessageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Up to three prime-text entries fill the three message slots in order. With two entries, only
     * slots 1 and 2 change and slot 3 keeps its current text. A null or empty list returns after
     * the button label and title, leaving the fee and message texts untouched.
     */
    public final void populateInfoTexts(JumiaPrimeInfo primeInfo) {
        StringResolver resolver = StringResolver.getInstance();
        String actionName = resolver.resolve(
                getContext(),
                null,
                getString(R.string.NEXTGEN_GET_STARTED)
        );
        primeMainButton.setText(actionName);
        autoRenewTitleText.setText(primeInfo.getMainInfo().getTitle());

        ArrayList<GenericTextModel> primeTextList = primeInfo.getPrimeTextList();

        if (primeTextList == null || primeTextList.isEmpty()) {
            return;
        }

        // The fee label is always the monthly string, whatever the subscription value.
        feePriceText.setText(primeInfo.getAutoRenewalInfo().getSubscriptionValue());
        feeLabelText.setText(getString(R.string.NEXTGEN_MONTHLY));
        GenericTextModel primeText = primeTextList.get(0);

        messageTitle1Text.setText(primeText.getTitle());
        messageLabel1Text.setText(primeText.getMessage());

        if (primeTextList.size() > 1) {
            primeText = primeTextList.get(1);
            messageTitle2Text.setText(primeText.getTitle());
            messageLabel2Text.setText(primeText.getMessage());

            if (primeTextList.size() > 2) {
                primeText = primeTextList.get(2);
                messageTitle3Text.setText(primeText.getTitle());
                messageLabel3Text.setText(primeText.getMessage());
            }
        }
    }

    /**
     * Used only by primeMainButton, which goes straight to checkout with no step that reveals the
     * plans first.
     */
    public View.OnClickListener primaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            proceedToCheckout();
        }
    };

    /**
     * Called after every non-null customer-info result.
     */
    public final void refreshCustomerData() {
        viewModel.getPrimePayments();
    }

    /**
     * A ReloadEvent requests customer info again, which in turn redraws the screen through
     * handleCustomerInfoResource and calls refreshCustomerData again.
     */
    public void onEvent(ReloadEvent evt) {
        reloadUserState();
    }

    /**
     * Shared by onCreateView and onEvent; the result reaches handleCustomerInfoResource through
     * the observer.
     */
    public final void reloadUserState() {
        viewModel.getJumiaPrimeCustomerInfo();
    }
}
