package com.global.foodpanda.android;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.global.foodpanda.android.activities.AddressBookActivity;
import com.global.foodpanda.android.activities.CardPaymentActivity;
import com.global.foodpanda.android.activities.OrderStatusActivity;
import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.custom.activities.FoodPandaActivity;
import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;
import com.global.foodpanda.android.fragments.JumiaPrimeSummary;
import com.global.foodpanda.android.fragments.checkout.orderStatus.ActiveOrderFragment;
import com.global.foodpanda.android.fragments.checkout.orderStatus.OrderStatusFragment;
import com.global.foodpanda.android.fragments.newcheckout.PaymentMethodsListFragment;
import com.global.foodpanda.android.fragments.other.CMSDetailFragment;
import com.global.foodpanda.android.fragments.other.CMSFragment;
import com.global.foodpanda.android.fragments.other.SettingsFragment;
import com.global.foodpanda.android.fragments.payment.PaymentOptionsFragment;
import com.global.foodpanda.android.fragments.payment.newcreditcard.NewCreditCardFragment;
import com.global.foodpanda.android.fragments.restaurant.ProductsListFragment;
import com.global.foodpanda.android.fragments.restaurant.ProductsSearchFragment;
import com.global.foodpanda.android.fragments.restaurant.RestaurantCategoriesFragment;
import com.global.foodpanda.android.fragments.restaurant.RestaurantDetailsFragment;
import com.global.foodpanda.android.fragments.user.AddressBookListFragment;
import com.global.foodpanda.android.fragments.user.JumiaPrimeFragment;
import com.global.foodpanda.android.fragments.user.JumiaPrimeMainFragment;
import com.global.foodpanda.android.fragments.user.RAFMainFragment;
import com.global.foodpanda.android.fragments.user.reorder.ReorderChildFragment;
import com.global.foodpanda.android.mvvm.presentation.base.BaseActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AuthenticationFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.CodeFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.EditAccountFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.EditPhoneFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.EmailValidationFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.LoginFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.NewPhoneFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.RegistrationFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.SMSFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.allvendors.fragment.AllVendorsFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.MainActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.fragment.CountriesListFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.fragment.LanguagesListFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.fragment.OnboardingFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.basket.activity.BasketActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.common.activity.HiltTestActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.completeaddress.fragment.CompleteAddressFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment.DarkstoresCategoriesDetailFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment.DarkstoresCategoryFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment.DarkstoresHomeFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment.DarkstoresProductsFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.deliverymethods.fragment.DeliveryDatesFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.deliverymethods.fragment.DeliveryHoursFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.deliverymethods.fragment.DeliveryMethodsFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.fragment.HomeFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.maps.activity.MapsLocationSelectionActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.EnableLocationFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.MapsLocationSelectionFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.SearchAddressFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.moreinfo.fragment.MenuFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.CreditCardListFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.JPayFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.PaymentCardsFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.PaymentsListFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.PaymentsMainFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.PaymentsTabFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.PhoneNumbersListFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.ProvidersListFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.prime.fragment.GlobalPrimeFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.vendor.fragment.AllProductsFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.vendor.fragment.AllProductsTabFragment;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AccountViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AddressViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AllVendorsViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.BasketViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CMSViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkStoreProductsViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DeeplinkViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.HomeViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPrimeViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderActionsViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderHistoryViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderStatusViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PhoneActionsViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsSearchViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.RAFVoucherViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.RatingViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantCategoriesViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ReviewsViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.SMSViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.VendorsViewModel;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;

import unnamed.AccountViewModelKey;
import unnamed.ActivityComponent;
import unnamed.ActivityComponentBuilder;
import unnamed.AddressHolder;
import unnamed.AddressRepository;
import unnamed.AddressViewModelKey;
import unnamed.AllVendorsFragmentInjector;
import unnamed.AllVendorsViewModelKey;
import unnamed.ApiConfigurationViewModelKey;
import unnamed.ApiConfigurationsRepository;
import unnamed.ApiHelper;
import unnamed.ApiHelperResponse;
import unnamed.ApplicationComponent;
import unnamed.AuthRepository;
import unnamed.AuthViewModelKey;
import unnamed.BasketViewModelKey;
import unnamed.CMSViewModelKey;
import unnamed.CachedProvider;
import unnamed.CheckoutActivityInjector;
import unnamed.CheckoutFragment;
import unnamed.CheckoutRepository;
import unnamed.CheckoutViewModelKey;
import unnamed.CmsRepository;
import unnamed.CountriesListFragmentInjector;
import unnamed.CountriesViewModelKey;
import unnamed.DarkStoreProductsViewModelKey;
import unnamed.DarkStoresRepository;
import unnamed.DarkstoresCategoriesDetailViewModelKey;
import unnamed.DarkstoresViewModelKey;
import unnamed.DeeplinkRepository;
import unnamed.DeeplinkViewModelKey;
import unnamed.DeliveryDatesFragmentInjector;
import unnamed.DeliveryDetailsFragment;
import unnamed.DeliveryHoursFragmentInjector;
import unnamed.DeliveryMethodsFragmentInjector;
import unnamed.FoodPandaActivityInjector;
import unnamed.FragmentComponent;
import unnamed.FragmentComponentBuilder;
import unnamed.GlobalPrimeViewModelKey;
import unnamed.HomeActivityInjector;
import unnamed.HomeFragmentInjector;
import unnamed.HomeRepository;
import unnamed.HomeViewModelKey;
import unnamed.InstanceProvider;
import unnamed.JPayRepository;
import unnamed.JumiaPayViewModelKey;
import unnamed.JumiaPrimeRepository;
import unnamed.JumiaPrimeViewModelKey;
import unnamed.LocationFlowViewModelKey;
import unnamed.MainActivityInjector;
import unnamed.MapsLocationSelectionFragmentInjector;
import unnamed.OptionsFragment;
import unnamed.OrderActionsRepository;
import unnamed.OrderActionsViewModelKey;
import unnamed.OrderHistoryRepository;
import unnamed.OrderHistoryViewModelKey;
import unnamed.OrderRepository;
import unnamed.OrderStatusRepository;
import unnamed.OrderStatusViewModelKey;
import unnamed.OrderViewModelKey;
import unnamed.PaymentCardsRepository;
import unnamed.PaymentsRepository;
import unnamed.PaymentsViewModelKey;
import unnamed.PhoneActionsViewModelKey;
import unnamed.ProductsRepository;
import unnamed.ProductsSearchViewModelKey;
import unnamed.ProductsViewModelKey;
import unnamed.PromotionFragment;
import unnamed.RAFVoucherViewModelKey;
import unnamed.RafVoucherRepository;
import unnamed.RatingDialogFragment;
import unnamed.RatingFragment;
import unnamed.RatingFragmentInjector;
import unnamed.RatingRepository;
import unnamed.RemoteConfigWrapper;
import unnamed.RatingViewModelKey;
import unnamed.RestaurantCategoriesViewModelKey;
import unnamed.RestaurantViewModelKey;
import unnamed.RetainedComponent;
import unnamed.RetainedComponentBuilder;
import unnamed.ReviewsDialogFragment;
import unnamed.ReviewsRepository;
import unnamed.ReviewsViewModelKey;
import unnamed.SMSViewModelKey;
import unnamed.SettingsFragmentInjector;
import unnamed.SplashActivityInjector;
import unnamed.UserViewModelKey;
import unnamed.VendorsRepository;
import unnamed.VendorsViewModelKey;
import unnamed.ViewModelComponent;
import unnamed.ViewModelComponentBuilder;
import unnamed.ViewModelFactoryCreator;
import unnamed.VoucherFragment;

/**
 * Dependency graph for the app, built as nested components. ApplicationComponentImpl holds the
 * module. SingletonCImpl, built by ActivityRetainedCBuilder, holds the repository providers.
 * ActivityCImpl and FragmentCImpl run field injection, and ViewModelCImpl builds view models for
 * one SavedStateHandle. Each child keeps references to its parents, never the reverse.
 */
public final class DaggerAppComponent {
  /**
   * The returned builder needs an ApplicationContextModule before build().
   */
  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  public static final class ApplicationComponentBuilder {
    public ApplicationContextModule applicationModule;

    public ApplicationComponentBuilder() {
    }

    public ApplicationComponentBuilder applicationContextModule(ApplicationContextModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
      // Each call creates a new ApplicationComponentImpl around the same module. The builder can
      // be reused, but components built from it share only the module.
      return new ApplicationComponentImpl(applicationModule);
    }
  }

  public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final SingletonCImpl singletonCImpl;

    public SavedStateHandle savedStateHandle;

    public ViewModelCBuilder(ApplicationComponentImpl applicationComponentImpl,
        SingletonCImpl singletonCImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      // Every build() returns a separate ViewModelCImpl with new providers, all using the one
      // handle stored in this builder.
      return new ViewModelCImpl(applicationComponentImpl, singletonCImpl, savedStateHandle);
    }
  }

  public static final class ActivityCBuilder implements ActivityComponentBuilder {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final SingletonCImpl singletonCImpl;

    public Activity activity;

    public ActivityCBuilder(ApplicationComponentImpl applicationComponentImpl,
        SingletonCImpl singletonCImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(applicationComponentImpl, singletonCImpl, activity);
    }
  }

  public static final class FragmentCBuilder implements FragmentComponentBuilder {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final SingletonCImpl singletonCImpl;

    public final ActivityCImpl activityCImpl;

    public Fragment fragment;

    public FragmentCBuilder(ApplicationComponentImpl applicationComponentImpl,
        SingletonCImpl singletonCImpl, ActivityCImpl activityCImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.singletonCImpl = singletonCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // The activity component comes from this builder's constructor, so every fragment component
      // built here uses that activity's view-model factory.
      return new FragmentCImpl(applicationComponentImpl, singletonCImpl, activityCImpl, fragment);
    }
  }

  public static final class ActivityRetainedCBuilder implements RetainedComponentBuilder {
    public final ApplicationComponentImpl applicationComponentImpl;

    public ActivityRetainedCBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public RetainedComponent build() {
      // Each build() creates a new SingletonCImpl with its own providers. Repositories held by
      // those providers are shared only among components built from that one instance, not across
      // separate build() calls.
      return new SingletonCImpl(applicationComponentImpl);
    }
  }

  /**
   * One instance per SavedStateHandle. Its providers build a new view model on every get().
   */
  public static final class ViewModelCImpl extends ViewModelComponent {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final SingletonCImpl singletonCImpl;

    public final SavedStateHandle savedStateHandle;

    /**
     * The self-reference is set by a field initializer, so it is non-null when the constructor
     * calls initialize(). The static nested SwitchingProvider has no enclosing instance, so it
     * must receive this reference explicitly.
     */
    public final ViewModelCImpl viewModelCImpl = this;

    public InstanceProvider<AccountViewModel> accountViewModelProvider;

    public InstanceProvider<AddressViewModel> addressViewModelProvider;

    public InstanceProvider<AllVendorsViewModel> allVendorsViewModelProvider;

    public InstanceProvider<ApiConfigurationViewModel> apiConfigurationViewModelProvider;

    public InstanceProvider<AuthViewModel> authViewModelProvider;

    public InstanceProvider<BasketViewModel> basketViewModelProvider;

    public InstanceProvider<CMSViewModel> cMSViewModelProvider;

    public InstanceProvider<CheckoutViewModel> checkoutViewModelProvider;

    public InstanceProvider<CountriesViewModel> countriesViewModelProvider;

    public InstanceProvider<DarkStoreProductsViewModel> darkStoreProductsViewModelProvider;

    public InstanceProvider<DarkstoresCategoriesDetailViewModel> darkstoresCategoriesDetailViewModelProvider;

    public InstanceProvider<DarkstoresViewModel> darkstoresViewModelProvider;

    public InstanceProvider<DeeplinkViewModel> deeplinkViewModelProvider;

    public InstanceProvider<GlobalPrimeViewModel> globalPrimeViewModelProvider;

    public InstanceProvider<HomeViewModel> homeViewModelProvider;

    public InstanceProvider<JumiaPayViewModel> jumiaPayViewModelProvider;

    public InstanceProvider<JumiaPrimeViewModel> jumiaPrimeViewModelProvider;

    public InstanceProvider<LocationFlowViewModel> locationFlowViewModelProvider;

    public InstanceProvider<OrderActionsViewModel> orderActionsViewModelProvider;

    public InstanceProvider<OrderHistoryViewModel> orderHistoryViewModelProvider;

    public InstanceProvider<OrderStatusViewModel> orderStatusViewModelProvider;

    public InstanceProvider<OrderViewModel> orderViewModelProvider;

    public InstanceProvider<PaymentsViewModel> paymentsViewModelProvider;

    public InstanceProvider<PhoneActionsViewModel> phoneActionsViewModelProvider;

    public InstanceProvider<ProductsSearchViewModel> productsSearchViewModelProvider;

    public InstanceProvider<ProductsViewModel> productsViewModelProvider;

    public InstanceProvider<RAFVoucherViewModel> rAFVoucherViewModelProvider;

    public InstanceProvider<RatingViewModel> ratingViewModelProvider;

    public InstanceProvider<RestaurantCategoriesViewModel> restaurantCategoriesViewModelProvider;

    public InstanceProvider<RestaurantViewModel> restaurantViewModelProvider;

    public InstanceProvider<ReviewsViewModel> reviewsViewModelProvider;

    public InstanceProvider<SMSViewModel> sMSViewModelProvider;

    public InstanceProvider<UserViewModel> userViewModelProvider;

    public InstanceProvider<VendorsViewModel> vendorsViewModelProvider;

    public ViewModelCImpl(ApplicationComponentImpl applicationComponentImpl,
        SingletonCImpl singletonCImpl, SavedStateHandle savedStateHandleParam) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.singletonCImpl = singletonCImpl;
      this.savedStateHandle = savedStateHandleParam;

      // This runs after all three fields are set. The providers capture applicationComponentImpl
      // and singletonCImpl here. savedStateHandle is read through viewModelCImpl only when get()
      // runs.
      initialize(savedStateHandleParam);

    }

    /**
     * Each repository getter builds a new instance with a new ApiHelper on every call. The four
     * repositories built here are never shared, unlike those reached through singletonCImpl. For
     * example, CheckoutViewModel (case 7) and PaymentsViewModel (case 22) each get their own
     * PaymentsRepository.
     */
    public final AddressRepository getAddressRepository() {
      return new AddressRepository(new ApiHelper());
    }

    public final JPayRepository getJPayRepository() {
      return new JPayRepository(new ApiHelper());
    }

    public final OrderHistoryRepository getOrderHistoryRepository() {
      return new OrderHistoryRepository(new ApiHelper());
    }

    public final PaymentsRepository getPaymentsRepository() {
      return new PaymentsRepository(new ApiHelper());
    }

    /**
     * Ids follow the same alphabetical order as the fields, the map in getHiltViewModelMap() and
     * the key set in ActivityCImpl.getViewModelKeys(). Adding or removing a view model means
     * renumbering all four consistently. For example, inserting a provider at id 5 moves
     * BasketViewModel to 6, and its case label must move with it.
     */
    public final void initialize(final SavedStateHandle savedStateHandleParam) {
      // These providers are not wrapped, so every get() builds a new view model. Where the
      // repository comes from a getter on this class, each get() also builds a new repository and
      // a new ApiHelper.
      this.accountViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 0);
      this.addressViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 1);
      this.allVendorsViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 2);
      this.apiConfigurationViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 3);
      this.authViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 4);
      this.basketViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 5);
      this.cMSViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 6);
      this.checkoutViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 7);
      this.countriesViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 8);
      this.darkStoreProductsViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 9);
      this.darkstoresCategoriesDetailViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 10);
      this.darkstoresViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 11);
      this.deeplinkViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 12);
      this.globalPrimeViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 13);
      this.homeViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 14);
      this.jumiaPayViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 15);
      this.jumiaPrimeViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 16);
      this.locationFlowViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 17);
      this.orderActionsViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 18);
      this.orderHistoryViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 19);
      this.orderStatusViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 20);
      this.orderViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 21);
      this.paymentsViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 22);
      this.phoneActionsViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 23);
      this.productsSearchViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 24);
      this.productsViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 25);
      this.rAFVoucherViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 26);
      this.ratingViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 27);
      this.restaurantCategoriesViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 28);
      this.restaurantViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 29);
      this.reviewsViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 30);
      this.sMSViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 31);
      this.userViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 32);
      this.vendorsViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, singletonCImpl, viewModelCImpl, 33);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are fully qualified class names. ImmutableMap.Builder.build() throws
      // IllegalArgumentException on a duplicate key, so no two providers can share a name. Each
      // call builds a new map. The raw (InstanceProvider) casts are needed because generics are
      // invariant: InstanceProvider<AccountViewModel> cannot be assigned to
      // InstanceProvider<ViewModel>.
      return LazyClassKeyMap.of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builder()
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.AccountViewModel", (InstanceProvider) accountViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.AddressViewModel", (InstanceProvider) addressViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.AllVendorsViewModel", (InstanceProvider) allVendorsViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel", (InstanceProvider) apiConfigurationViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel", (InstanceProvider) authViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.BasketViewModel", (InstanceProvider) basketViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.CMSViewModel", (InstanceProvider) cMSViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel", (InstanceProvider) checkoutViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel", (InstanceProvider) countriesViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkStoreProductsViewModel", (InstanceProvider) darkStoreProductsViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel", (InstanceProvider) darkstoresCategoriesDetailViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresViewModel", (InstanceProvider) darkstoresViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.DeeplinkViewModel", (InstanceProvider) deeplinkViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel", (InstanceProvider) globalPrimeViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.HomeViewModel", (InstanceProvider) homeViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel", (InstanceProvider) jumiaPayViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPrimeViewModel", (InstanceProvider) jumiaPrimeViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel", (InstanceProvider) locationFlowViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderActionsViewModel", (InstanceProvider) orderActionsViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderHistoryViewModel", (InstanceProvider) orderHistoryViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderStatusViewModel", (InstanceProvider) orderStatusViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderViewModel", (InstanceProvider) orderViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel", (InstanceProvider) paymentsViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.PhoneActionsViewModel", (InstanceProvider) phoneActionsViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsSearchViewModel", (InstanceProvider) productsSearchViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsViewModel", (InstanceProvider) productsViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.RAFVoucherViewModel", (InstanceProvider) rAFVoucherViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.RatingViewModel", (InstanceProvider) ratingViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantCategoriesViewModel", (InstanceProvider) restaurantCategoriesViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantViewModel", (InstanceProvider) restaurantViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.ReviewsViewModel", (InstanceProvider) reviewsViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.SMSViewModel", (InstanceProvider) sMSViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel", (InstanceProvider) userViewModelProvider)
          .put("com.global.foodpanda.android.mvvm.presentation.viewmodels.VendorsViewModel", (InstanceProvider) vendorsViewModelProvider)
          .build());
    }

    /**
     * Holds references to all three components, so one class can build any of the 34 view models,
     * chosen by id.
     */
    public static final class SwitchingProvider<T> implements InstanceProvider<T> {
      public final ApplicationComponentImpl applicationComponentImpl;

      public final SingletonCImpl singletonCImpl;

      public final ViewModelCImpl viewModelCImpl;

      public final int id;

      public SwitchingProvider(ApplicationComponentImpl applicationComponentImpl,
          SingletonCImpl singletonCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.applicationComponentImpl = applicationComponentImpl;
        this.singletonCImpl = singletonCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The id is fixed when initialize() creates the provider, and it selects which view model
        // this call builds. Ids 0 to 33 must match the field each provider is stored in. The
        // result goes through an unchecked cast to T, so a mismatch is not caught here. It shows
        // up later as a ClassCastException where the caller first uses the value as its declared
        // type.
        switch (id) {
          case 0: // com.global.foodpanda.android.mvvm.presentation.viewmodels.AccountViewModel
          // Cases 0, 4, 23, 31 and 32 all read authRepositoryProvider. They share one repository
          // exactly as far as that provider reuses its value.
          return (T) new AccountViewModel(singletonCImpl.authRepositoryProvider.get());

          case 1: // com.global.foodpanda.android.mvvm.presentation.viewmodels.AddressViewModel
          // Gets a repository built for this call, not one from singletonCImpl.
          return (T) new AddressViewModel(viewModelCImpl.getAddressRepository());

          case 2: // com.global.foodpanda.android.mvvm.presentation.viewmodels.AllVendorsViewModel
          return (T) new AllVendorsViewModel(singletonCImpl.vendorsRepositoryProvider.get());

          case 3: // com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
          return (T) new ApiConfigurationViewModel(singletonCImpl.apiConfigurationsRepositoryProvider.get());

          case 4: // com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel
          return (T) new AuthViewModel(singletonCImpl.authRepositoryProvider.get());

          case 5: // com.global.foodpanda.android.mvvm.presentation.viewmodels.BasketViewModel
          // Cases 5, 9, 10, 24 and 28 all draw on productsRepositoryProvider.
          return (T) new BasketViewModel(singletonCImpl.productsRepositoryProvider.get());

          case 6: // com.global.foodpanda.android.mvvm.presentation.viewmodels.CMSViewModel
          return (T) new CMSViewModel(singletonCImpl.cmsRepositoryProvider.get());

          case 7: // com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
          // Combines a repository from the singleton component with a PaymentsRepository built for
          // this view model alone.
          return (T) new CheckoutViewModel(singletonCImpl.checkoutRepositoryProvider.get(), viewModelCImpl.getPaymentsRepository());

          case 8: // com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
          // Takes the ApiHelperResponse from singleton id 7, not a repository.
          return (T) new CountriesViewModel(singletonCImpl.apiHelperResponseProvider.get());

          case 9: // com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkStoreProductsViewModel
          // The SavedStateHandle comes first here and in case 14, but second in case 10. Argument
          // order follows each constructor, so keep it when editing any of them.
          return (T) new DarkStoreProductsViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.productsRepositoryProvider.get());

          case 10: // com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel
          // The handle is the second argument here, unlike cases 9 and 14.
          return (T) new DarkstoresCategoriesDetailViewModel(singletonCImpl.productsRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 11: // com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresViewModel
          return (T) new DarkstoresViewModel(singletonCImpl.darkStoresRepositoryProvider.get());

          case 12: // com.global.foodpanda.android.mvvm.presentation.viewmodels.DeeplinkViewModel
          return (T) new DeeplinkViewModel(singletonCImpl.deeplinkRepositoryProvider.get());

          case 13: // com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel
          // Cases 13 and 16 both read jumiaPrimeRepositoryProvider.
          return (T) new GlobalPrimeViewModel(singletonCImpl.jumiaPrimeRepositoryProvider.get());

          case 14: // com.global.foodpanda.android.mvvm.presentation.viewmodels.HomeViewModel
          // Every view model that this ViewModelCImpl builds receives the same handle, because the
          // handle is stored once per component.
          return (T) new HomeViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.homeRepositoryProvider.get());

          case 15: // com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel
          // Gets a JPayRepository built for this call through getJPayRepository().
          return (T) new JumiaPayViewModel(viewModelCImpl.getJPayRepository());

          case 16: // com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPrimeViewModel
          return (T) new JumiaPrimeViewModel(singletonCImpl.jumiaPrimeRepositoryProvider.get());

          case 17: // com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
          // The AddressHolder comes from singleton id 12 and, like the repositories, is built with
          // its own ApiHelper.
          return (T) new LocationFlowViewModel(singletonCImpl.addressHolderProvider.get());

          case 18: // com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderActionsViewModel
          return (T) new OrderActionsViewModel(singletonCImpl.orderActionsRepositoryProvider.get());

          case 19: // com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderHistoryViewModel
          // Gets a new OrderHistoryRepository on each call, never shared with another view model.
          return (T) new OrderHistoryViewModel(viewModelCImpl.getOrderHistoryRepository());

          case 20: // com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderStatusViewModel
          return (T) new OrderStatusViewModel(singletonCImpl.orderStatusRepositoryProvider.get());

          case 21: // com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderViewModel
          return (T) new OrderViewModel(singletonCImpl.orderRepositoryProvider.get());

          case 22: // com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel
          // Takes a new PaymentsRepository from this component and a PaymentCardsRepository from
          // singleton id 16.
          return (T) new PaymentsViewModel(viewModelCImpl.getPaymentsRepository(), singletonCImpl.paymentCardsRepositoryProvider.get());

          case 23: // com.global.foodpanda.android.mvvm.presentation.viewmodels.PhoneActionsViewModel
          return (T) new PhoneActionsViewModel(singletonCImpl.authRepositoryProvider.get());

          case 24: // com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsSearchViewModel
          return (T) new ProductsSearchViewModel(singletonCImpl.productsRepositoryProvider.get());

          case 25: // com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsViewModel
          // Reads darkStoresRepositoryProvider, the same provider as case 11, not
          // productsRepositoryProvider.
          return (T) new ProductsViewModel(singletonCImpl.darkStoresRepositoryProvider.get());

          case 26: // com.global.foodpanda.android.mvvm.presentation.viewmodels.RAFVoucherViewModel
          return (T) new RAFVoucherViewModel(singletonCImpl.rAFVoucherRepositoryProvider.get());

          case 27: // com.global.foodpanda.android.mvvm.presentation.viewmodels.RatingViewModel
          return (T) new RatingViewModel(singletonCImpl.ratingRepositoryProvider.get());

          case 28: // com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantCategoriesViewModel
          return (T) new RestaurantCategoriesViewModel(singletonCImpl.productsRepositoryProvider.get());

          case 29: // com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantViewModel
          return (T) new RestaurantViewModel(singletonCImpl.vendorsRepositoryProvider.get());

          case 30: // com.global.foodpanda.android.mvvm.presentation.viewmodels.ReviewsViewModel
          return (T) new ReviewsViewModel(singletonCImpl.reviewsRepositoryProvider.get());

          case 31: // com.global.foodpanda.android.mvvm.presentation.viewmodels.SMSViewModel
          return (T) new SMSViewModel(singletonCImpl.authRepositoryProvider.get());

          case 32: // com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
          return (T) new UserViewModel(singletonCImpl.authRepositoryProvider.get());

          case 33: // com.global.foodpanda.android.mvvm.presentation.viewmodels.VendorsViewModel
          return (T) new VendorsViewModel(singletonCImpl.vendorsRepositoryProvider.get());

          // An id outside 0 to 33 throws with the id as the message instead of returning null. A
          // new view model needs a new case here and a new id in initialize(), added together.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity-level component. Field injection goes through the injector classes, and each call
   * gets its own new InjectedDependency.
   */
  public static final class ActivityCImpl extends ActivityComponent {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final SingletonCImpl singletonCImpl;

    public final ActivityCImpl activityCImpl = this;

    public ActivityCImpl(ApplicationComponentImpl applicationComponentImpl,
        SingletonCImpl singletonCImpl, Activity activityParam) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
    }

    @Override
    public void injectCheckoutActivity(CheckoutActivity checkoutActivity) {
      injectCheckoutActivity2(checkoutActivity);
    }

    @Override
    public void injectHomeActivity(HomeActivity homeActivity) {
      injectHomeActivity2(homeActivity);
    }

    @Override
    public void injectBasketActivity(BasketActivity basketActivity) {
      injectBasketActivity2(basketActivity);
    }

    @Override
    public void injectCardPaymentActivity(CardPaymentActivity cardPaymentActivity) {
    }

    @Override
    public void injectOrderStatusActivity(OrderStatusActivity orderStatusActivity) {
      injectOrderStatusActivity2(orderStatusActivity);
    }

    @Override
    public void injectRestaurantActivity(RestaurantActivity restaurantActivity) {
      injectRestaurantActivity2(restaurantActivity);
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
      injectSplashActivity2(splashActivity);
    }

    @Override
    public void injectMapsLocationSelectionActivity(
        MapsLocationSelectionActivity mapsLocationSelectionActivity) {
      injectMapsLocationSelectionActivity2(mapsLocationSelectionActivity);
    }

    @Override
    public void injectFoodPandaActivity(FoodPandaActivity foodPandaActivity) {
      injectFoodPandaActivity2(foodPandaActivity);
    }

    @Override
    public void injectAddressBookActivity(AddressBookActivity addressBookActivity) {
      injectAddressBookActivity2(addressBookActivity);
    }

    @Override
    public void injectHiltTestActivity(HiltTestActivity hiltTestActivity) {
      injectHiltTestActivity2(hiltTestActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call creates a new factory and a new ViewModelCBuilder. The caller supplies the
      // handle to that builder, so every ViewModelCImpl gets its own SavedStateHandle while
      // sharing this activity's SingletonCImpl.
      return ViewModelFactoryCreator.create(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponentImpl.applicationModule), getViewModelKeys(), new ViewModelCBuilder(applicationComponentImpl, singletonCImpl));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(applicationComponentImpl, singletonCImpl, activityCImpl);
    }

    public Set<String> getViewModelKeys() {
      // This set must name the same 34 view models as ViewModelCImpl.getHiltViewModelMap().
      // ImmutableSet.of drops duplicates without error, so a repeated key shrinks the set instead
      // of failing.
      return ImmutableSet.of(AccountViewModelKey.provide(), AddressViewModelKey.provide(), AllVendorsViewModelKey.provide(), ApiConfigurationViewModelKey.provide(), AuthViewModelKey.provide(), BasketViewModelKey.provide(), CMSViewModelKey.provide(), CheckoutViewModelKey.provide(), CountriesViewModelKey.provide(), DarkStoreProductsViewModelKey.provide(), DarkstoresCategoriesDetailViewModelKey.provide(), DarkstoresViewModelKey.provide(), DeeplinkViewModelKey.provide(), GlobalPrimeViewModelKey.provide(), HomeViewModelKey.provide(), JumiaPayViewModelKey.provide(), JumiaPrimeViewModelKey.provide(), LocationFlowViewModelKey.provide(), OrderActionsViewModelKey.provide(), OrderHistoryViewModelKey.provide(), OrderStatusViewModelKey.provide(), OrderViewModelKey.provide(), PaymentsViewModelKey.provide(), PhoneActionsViewModelKey.provide(), ProductsSearchViewModelKey.provide(), ProductsViewModelKey.provide(), RAFVoucherViewModelKey.provide(), RatingViewModelKey.provide(), RestaurantCategoriesViewModelKey.provide(), RestaurantViewModelKey.provide(), ReviewsViewModelKey.provide(), SMSViewModelKey.provide(), UserViewModelKey.provide(), VendorsViewModelKey.provide());
    }

    /**
     * The same single shared pass is used for BasketActivity, FoodPandaActivity, HiltTestActivity,
     * MapsLocationSelectionActivity, OrderStatusActivity and RestaurantActivity. Returns the
     * instance it was given.
     */
    public final AddressBookActivity injectAddressBookActivity2(AddressBookActivity instance) {
      FoodPandaActivityInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final BasketActivity injectBasketActivity2(BasketActivity instance) {
      FoodPandaActivityInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    /**
     * Runs two passes: the shared FoodPandaActivityInjector first, then the CheckoutActivity one.
     * Each pass receives a separate InjectedDependency rather than one shared instance.
     */
    public final CheckoutActivity injectCheckoutActivity2(CheckoutActivity instance) {
      FoodPandaActivityInjector.inject(instance, new RemoteConfigWrapper());
      CheckoutActivityInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final FoodPandaActivity injectFoodPandaActivity2(FoodPandaActivity instance) {
      FoodPandaActivityInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final HiltTestActivity injectHiltTestActivity2(HiltTestActivity instance) {
      FoodPandaActivityInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    /**
     * MainActivity skips FoodPandaActivityInjector and uses only its own injector.
     */
    public final MainActivity injectMainActivity2(MainActivity instance) {
      MainActivityInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final MapsLocationSelectionActivity injectMapsLocationSelectionActivity2(
        MapsLocationSelectionActivity instance) {
      FoodPandaActivityInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final OrderStatusActivity injectOrderStatusActivity2(OrderStatusActivity instance) {
      FoodPandaActivityInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final RestaurantActivity injectRestaurantActivity2(RestaurantActivity instance) {
      FoodPandaActivityInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    /**
     * Like MainActivity, SplashActivity uses only its own injector.
     */
    public final SplashActivity injectSplashActivity2(SplashActivity instance) {
      SplashActivityInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    /**
     * Same two-pass order as CheckoutActivity: the shared injector first, then
     * HomeActivityInjector.
     */
    public final HomeActivity injectHomeActivity2(HomeActivity instance) {
      FoodPandaActivityInjector.inject(instance, new RemoteConfigWrapper());
      HomeActivityInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }
  }

  /**
   * Fragment-level component. Only fragments whose inject method forwards to a helper ending in 2
   * receive field injection; the other overrides leave the fragment as it is.
   */
  public static final class FragmentCImpl extends FragmentComponent {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final SingletonCImpl singletonCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl = this;

    public FragmentCImpl(ApplicationComponentImpl applicationComponentImpl,
        SingletonCImpl singletonCImpl, ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.singletonCImpl = singletonCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public void injectActiveOrderFragment(ActiveOrderFragment activeOrderFragment) {
    }

    @Override
    public void injectOrderStatusFragment(OrderStatusFragment orderStatusFragment) {
    }

    @Override
    public void injectCompleteAddressFragment(CompleteAddressFragment completeAddressFragment) {
    }

    @Override
    public void injectMapsLocationSelectionFragment(
        MapsLocationSelectionFragment mapsLocationSelectionFragment) {
      injectMapsLocationSelectionFragment2(mapsLocationSelectionFragment);
    }

    @Override
    public void injectSearchAddressFragment(SearchAddressFragment searchAddressFragment) {
    }

    @Override
    public void injectOnboardingFragment(OnboardingFragment onboardingFragment) {
    }

    @Override
    public void injectEnableLocationFragment(EnableLocationFragment enableLocationFragment) {
    }

    @Override
    public void injectMenuFragment(MenuFragment menuFragment) {
    }

    @Override
    public void injectHomeFragment(HomeFragment homeFragment) {
      injectHomeFragment2(homeFragment);
    }

    @Override
    public void injectDeliveryDatesFragment(DeliveryDatesFragment deliveryDatesFragment) {
      injectDeliveryDatesFragment2(deliveryDatesFragment);
    }

    @Override
    public void injectDeliveryHoursFragment(DeliveryHoursFragment deliveryHoursFragment) {
      injectDeliveryHoursFragment2(deliveryHoursFragment);
    }

    @Override
    public void injectDeliveryMethodsFragment(DeliveryMethodsFragment deliveryMethodsFragment) {
      injectDeliveryMethodsFragment2(deliveryMethodsFragment);
    }

    @Override
    public void injectCountriesListFragment(CountriesListFragment countriesListFragment) {
      injectCountriesListFragment2(countriesListFragment);
    }

    @Override
    public void injectLanguagesListFragment(LanguagesListFragment languagesListFragment) {
    }

    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
    }

    @Override
    public void injectRegistrationFragment(RegistrationFragment registrationFragment) {
    }

    @Override
    public void injectEmailValidationFragment(EmailValidationFragment emailValidationFragment) {
    }

    @Override
    public void injectCodeFragment(CodeFragment codeFragment) {
    }

    @Override
    public void injectSMSFragment(SMSFragment smsFragment) {
    }

    @Override
    public void injectAuthenticationFragment(AuthenticationFragment authenticationFragment) {
    }

    @Override
    public void injectEditAccountFragment(EditAccountFragment editAccountFragment) {
    }

    @Override
    public void injectEditPhoneFragment(EditPhoneFragment editPhoneFragment) {
    }

    @Override
    public void injectNewPhoneFragment(NewPhoneFragment newPhoneFragment) {
    }

    @Override
    public void injectAddressBookListFragment(AddressBookListFragment addressBookListFragment) {
    }

    @Override
    public void injectCheckoutFragment(CheckoutFragment checkoutFragment) {
    }

    @Override
    public void injectDeliveryDetailsFragment(DeliveryDetailsFragment deliveryDetailsFragment) {
    }

    @Override
    public void injectJumiaPrimeMainFragment(JumiaPrimeMainFragment jumiaPrimeMainFragment) {
    }

    @Override
    public void injectJumiaPrimeFragment(JumiaPrimeFragment jumiaPrimeFragment) {
    }

    @Override
    public void injectGlobalPrimeFragment(GlobalPrimeFragment globalPrimeFragment) {
    }

    @Override
    public void injectRAFMainFragment(RAFMainFragment rAFMainFragment) {
    }

    @Override
    public void injectAllVendorsFragment(AllVendorsFragment allVendorsFragment) {
      injectAllVendorsFragment2(allVendorsFragment);
    }

    @Override
    public void injectAllProductsTabFragment(AllProductsTabFragment allProductsTabFragment) {
    }

    @Override
    public void injectRestaurantDetailsFragment(RestaurantDetailsFragment restaurantDetailsFragment) {
    }

    @Override
    public void injectProductsListFragment(ProductsListFragment productsListFragment) {
    }

    @Override
    public void injectRestaurantCategoriesFragment(
        RestaurantCategoriesFragment restaurantCategoriesFragment) {
    }

    @Override
    public void injectPaymentsMainFragment(PaymentsMainFragment paymentsMainFragment) {
    }

    @Override
    public void injectPaymentsListFragment(PaymentsListFragment paymentsListFragment) {
    }

    @Override
    public void injectPaymentOptionsFragment(PaymentOptionsFragment paymentOptionsFragment) {
    }

    @Override
    public void injectNewCreditCardFragment(NewCreditCardFragment newCreditCardFragment) {
    }

    @Override
    public void injectPaymentMethodsListFragment(
        PaymentMethodsListFragment paymentMethodsListFragment) {
    }

    @Override
    public void injectCreditCardListFragment(CreditCardListFragment creditCardListFragment) {
    }

    @Override
    public void injectPhoneNumbersListFragment(PhoneNumbersListFragment phoneNumbersListFragment) {
    }

    @Override
    public void injectProvidersListFragment(ProvidersListFragment providersListFragment) {
    }

    @Override
    public void injectJPayFragment(JPayFragment jPayFragment) {
    }

    @Override
    public void injectPaymentCardsFragment(PaymentCardsFragment paymentCardsFragment) {
    }

    @Override
    public void injectPaymentsTabFragment(PaymentsTabFragment paymentsTabFragment) {
    }

    @Override
    public void injectRatingFragment(RatingFragment ratingFragment) {
      injectRatingFragment2(ratingFragment);
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
      injectSettingsFragment2(settingsFragment);
    }

    @Override
    public void injectCMSFragment(CMSFragment cMSFragment) {
    }

    @Override
    public void injectCMSDetailFragment(CMSDetailFragment cMSDetailFragment) {
    }

    @Override
    public void injectFoodpandaFragment(FoodpandaFragment foodpandaFragment) {
    }

    @Override
    public void injectDarkstoresHomeFragment(DarkstoresHomeFragment darkstoresHomeFragment) {
    }

    @Override
    public void injectDarkstoresCategoryFragment(
        DarkstoresCategoryFragment darkstoresCategoryFragment) {
    }

    @Override
    public void injectDarkstoresCategoriesDetailFragment(
        DarkstoresCategoriesDetailFragment darkstoresCategoriesDetailFragment) {
    }

    @Override
    public void injectDarkstoresProductsFragment(
        DarkstoresProductsFragment darkstoresProductsFragment) {
    }

    @Override
    public void injectReorderChildFragment(ReorderChildFragment reorderChildFragment) {
    }

    @Override
    public void injectProductsSearchFragment(ProductsSearchFragment productsSearchFragment) {
    }

    @Override
    public void injectAllProductsFragment(AllProductsFragment allProductsFragment) {
    }

    @Override
    public void injectOptionsFragment(OptionsFragment optionsFragment) {
    }

    @Override
    public void injectPromotionFragment(PromotionFragment promotionFragment) {
    }

    @Override
    public void injectVoucherFragment(VoucherFragment voucherFragment) {
    }

    @Override
    public void injectRatingDialogFragment(RatingDialogFragment ratingDialogFragment) {
    }

    @Override
    public void injectReviewsFragment(ReviewsDialogFragment reviewsFragment) {
    }

    @Override
    public void injectJumiaPrimeSummary(JumiaPrimeSummary jumiaPrimeSummary) {
    }

    /**
     * Each helper gives the fragment one new InjectedDependency and returns the same instance.
     */
    public final AllVendorsFragment injectAllVendorsFragment2(AllVendorsFragment instance) {
      AllVendorsFragmentInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final CountriesListFragment injectCountriesListFragment2(CountriesListFragment instance) {
      CountriesListFragmentInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final DeliveryDatesFragment injectDeliveryDatesFragment2(DeliveryDatesFragment instance) {
      DeliveryDatesFragmentInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final DeliveryHoursFragment injectDeliveryHoursFragment2(DeliveryHoursFragment instance) {
      DeliveryHoursFragmentInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final DeliveryMethodsFragment injectDeliveryMethodsFragment2(
        DeliveryMethodsFragment instance) {
      DeliveryMethodsFragmentInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final HomeFragment injectHomeFragment2(HomeFragment instance) {
      HomeFragmentInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final MapsLocationSelectionFragment injectMapsLocationSelectionFragment2(
        MapsLocationSelectionFragment instance) {
      MapsLocationSelectionFragmentInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
      SettingsFragmentInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    public final RatingFragment injectRatingFragment2(RatingFragment instance) {
      RatingFragmentInjector.inject(instance, new RemoteConfigWrapper());
      return instance;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments have no view-model wiring of their own; they use the enclosing activity
      // component's factory. A fragment and its activity therefore resolve view models from the
      // same key set and the same singleton repositories.
      return activityCImpl.getHiltInternalFactoryFactory();
    }
  }

  /**
   * Retained component that holds the repository providers shared by every ViewModelCImpl built
   * under it.
   */
  public static final class SingletonCImpl extends RetainedComponent {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final SingletonCImpl singletonCImpl = this;

    public InstanceProvider<ActivityRetainedLifecycle> entryPointProvider;

    public InstanceProvider<AuthRepository> authRepositoryProvider;

    public InstanceProvider<VendorsRepository> vendorsRepositoryProvider;

    public InstanceProvider<ApiConfigurationsRepository> apiConfigurationsRepositoryProvider;

    public InstanceProvider<ProductsRepository> productsRepositoryProvider;

    public InstanceProvider<CmsRepository> cmsRepositoryProvider;

    public InstanceProvider<CheckoutRepository> checkoutRepositoryProvider;

    public InstanceProvider<ApiHelperResponse> apiHelperResponseProvider;

    public InstanceProvider<DarkStoresRepository> darkStoresRepositoryProvider;

    public InstanceProvider<DeeplinkRepository> deeplinkRepositoryProvider;

    public InstanceProvider<JumiaPrimeRepository> jumiaPrimeRepositoryProvider;

    public InstanceProvider<HomeRepository> homeRepositoryProvider;

    public InstanceProvider<AddressHolder> addressHolderProvider;

    public InstanceProvider<OrderActionsRepository> orderActionsRepositoryProvider;

    public InstanceProvider<OrderStatusRepository> orderStatusRepositoryProvider;

    public InstanceProvider<OrderRepository> orderRepositoryProvider;

    public InstanceProvider<PaymentCardsRepository> paymentCardsRepositoryProvider;

    public InstanceProvider<RafVoucherRepository> rAFVoucherRepositoryProvider;

    public InstanceProvider<RatingRepository> ratingRepositoryProvider;

    public InstanceProvider<ReviewsRepository> reviewsRepositoryProvider;

    public SingletonCImpl(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;

      // applicationComponentImpl must be assigned before this call, because initialize() passes it
      // into every provider. Moving the call above the assignment would hand them null. The
      // self-reference singletonCImpl is a field initializer, so it is already set when the
      // constructor body runs.
      initialize();

    }

    public final void initialize() {
      // No case in the nested switch reads another provider, so the order of these lines does not
      // matter. What matters is that ids 0 to 19 match the case labels. Each provider is wrapped
      // in CachedProvider, unlike the view-model providers. The switch itself builds a new
      // instance with its own ApiHelper on every call, so whether a repository is reused across
      // view models depends entirely on that wrapper.
      this.entryPointProvider = CachedProvider.wrap(new SwitchingProvider<ActivityRetainedLifecycle>(applicationComponentImpl, singletonCImpl, 0));
      this.authRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<AuthRepository>(applicationComponentImpl, singletonCImpl, 1));
      this.vendorsRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<VendorsRepository>(applicationComponentImpl, singletonCImpl, 2));
      this.apiConfigurationsRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<ApiConfigurationsRepository>(applicationComponentImpl, singletonCImpl, 3));
      this.productsRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<ProductsRepository>(applicationComponentImpl, singletonCImpl, 4));
      this.cmsRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<CmsRepository>(applicationComponentImpl, singletonCImpl, 5));
      this.checkoutRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<CheckoutRepository>(applicationComponentImpl, singletonCImpl, 6));
      this.apiHelperResponseProvider = CachedProvider.wrap(new SwitchingProvider<ApiHelperResponse>(applicationComponentImpl, singletonCImpl, 7));
      this.darkStoresRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<DarkStoresRepository>(applicationComponentImpl, singletonCImpl, 8));
      this.deeplinkRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<DeeplinkRepository>(applicationComponentImpl, singletonCImpl, 9));
      this.jumiaPrimeRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<JumiaPrimeRepository>(applicationComponentImpl, singletonCImpl, 10));
      this.homeRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<HomeRepository>(applicationComponentImpl, singletonCImpl, 11));
      this.addressHolderProvider = CachedProvider.wrap(new SwitchingProvider<AddressHolder>(applicationComponentImpl, singletonCImpl, 12));
      this.orderActionsRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<OrderActionsRepository>(applicationComponentImpl, singletonCImpl, 13));
      this.orderStatusRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<OrderStatusRepository>(applicationComponentImpl, singletonCImpl, 14));
      this.orderRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<OrderRepository>(applicationComponentImpl, singletonCImpl, 15));
      this.paymentCardsRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<PaymentCardsRepository>(applicationComponentImpl, singletonCImpl, 16));
      this.rAFVoucherRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<RafVoucherRepository>(applicationComponentImpl, singletonCImpl, 17));
      this.ratingRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<RatingRepository>(applicationComponentImpl, singletonCImpl, 18));
      this.reviewsRepositoryProvider = CachedProvider.wrap(new SwitchingProvider<ReviewsRepository>(applicationComponentImpl, singletonCImpl, 19));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Returns a new builder on each call. All activity components built from it share this
      // SingletonCImpl.
      return new ActivityCBuilder(applicationComponentImpl, singletonCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Delegates to provider id 0. Whether repeated calls return the same instance depends on the
      // CachedProvider wrapper set up in initialize().
      return entryPointProvider.get();
    }

    /**
     * One class serves all twenty singleton bindings; the id picks the type.
     */
    public static final class SwitchingProvider<T> implements InstanceProvider<T> {
      public final ApplicationComponentImpl applicationComponentImpl;

      public final SingletonCImpl singletonCImpl;

      public final int id;

      public SwitchingProvider(ApplicationComponentImpl applicationComponentImpl,
          SingletonCImpl singletonCImpl, int id) {
        this.applicationComponentImpl = applicationComponentImpl;
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Cases here carry no type comment. Each id's target type is fixed only by the type
        // argument used with it in initialize(). The unchecked cast cannot check that pairing, so
        // a wrong id becomes a ClassCastException at the caller.
        switch (id) {
          case 0:
          // Unlike every other case, this one takes no ApiHelper.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          case 1:
          return (T) new AuthRepository(new ApiHelper());

          case 2:
          return (T) new VendorsRepository(new ApiHelper());

          case 3:
          return (T) new ApiConfigurationsRepository(new ApiHelper());

          case 4:
          return (T) new ProductsRepository(new ApiHelper());

          case 5:
          return (T) new CmsRepository(new ApiHelper());

          case 6:
          return (T) new CheckoutRepository(new ApiHelper());

          case 7:
          return (T) new ApiHelperResponse(new ApiHelper());

          case 8:
          return (T) new DarkStoresRepository(new ApiHelper());

          case 9:
          return (T) new DeeplinkRepository(new ApiHelper());

          case 10:
          return (T) new JumiaPrimeRepository(new ApiHelper());

          case 11:
          return (T) new HomeRepository(new ApiHelper());

          case 12:
          return (T) new AddressHolder(new ApiHelper());

          case 13:
          return (T) new OrderActionsRepository(new ApiHelper());

          case 14:
          return (T) new OrderStatusRepository(new ApiHelper());

          case 15:
          return (T) new OrderRepository(new ApiHelper());

          case 16:
          return (T) new PaymentCardsRepository(new ApiHelper());

          case 17:
          return (T) new RafVoucherRepository(new ApiHelper());

          case 18:
          return (T) new RatingRepository(new ApiHelper());

          case 19:
          return (T) new ReviewsRepository(new ApiHelper());

          // Valid ids are 0 to 19; any other id throws with the id as the message.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Root component, holding only the module. Each retainedComponentBuilder() call returns a new
   * builder, and each of that builder's build() calls creates a new SingletonCImpl.
   */
  public static final class ApplicationComponentImpl extends ApplicationComponent {
    public final ApplicationContextModule applicationModule;

    public final ApplicationComponentImpl applicationComponentImpl = this;

    public ApplicationComponentImpl(ApplicationContextModule applicationModuleParam) {
      this.applicationModule = applicationModuleParam;
    }

    @Override
    public RetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(applicationComponentImpl);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No optional modules are declared, so this set is always empty.
      return ImmutableSet.of();
    }

    @Override
    public void injectApplication(JumiaFoodApplication application) {
    }
  }
}
