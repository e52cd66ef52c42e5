package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.vendor.fragment.AllProductsFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component of one fragment: it injects the fragment and gives the fragment's view-model
 * factory.
 */
public abstract class FragmentComponent implements dagger.hilt.android.components.FragmentComponent,
    GeneratedComponent, DefaultViewModelFactories.FragmentEntryPoint,
    FoodpandaFragmentInjector,
    JumiaPrimeSummaryInjector,
    ActiveOrderComponent,
    OrderStatusComponent,
    PaymentMethodsListFragmentInjector,
    CMSDetailFragmentInjector,
    CMSFragmentInjector,
    SettingsFragmentInjector,
    PaymentOptionsComponent,
    FragmentInjector,
    ProductsListComponent,
    ProductsSearchComponent,
    RestaurantCategoriesComponent,
    RestaurantDetailsListener,
    AddressBookListFragmentInjector,
    JumiaPrimeFragmentInjector,
    JumiaPrimeMainFragmentInjector,
    RafFragmentInjector,
    ReorderChildFragmentInjector,
    AuthenticationFragmentInjector,
    CodeFragmentInjector,
    EditAccountFragmentInjector,
    EditPhoneFragmentInjector,
    EmailValidationFragmentInjector,
    LoginFragmentInjector,
    NewPhoneFragmentInjector,
    RegistrationFragmentInjector,
    SMSFragmentInjector,
    AllVendorsFragmentInjector,
    CountriesListFragmentInjector,
    LanguagesListFragmentInjector,
    OnboardingFragmentInjector,
    RatingFragmentInjector,
    Hilt_CompleteAddressFragment_GeneratedInjector,
    Hilt_DarkstoresCategoriesDetailFragment_GeneratedInjector,
    Hilt_DarkstoresCategoryFragment_GeneratedInjector,
    Hilt_DarkstoresHomeFragment_GeneratedInjector,
    Hilt_DarkstoresProductsFragment_GeneratedInjector,
    Hilt_DeliveryDatesFragment_GeneratedInjector,
    Hilt_DeliveryHoursFragment_GeneratedInjector,
    Hilt_DeliveryMethodsFragment_GeneratedInjector,
    HomeFragmentComponent,
    EnableLocationFragmentComponent,
    MapsLocationSelectionFragmentComponent,
    SearchAddressFragmentComponent,
    MenuFragmentComponent,
    CreditCardListFragmentComponent,
    JPayFragmentComponent,
    PaymentCardsFragmentComponent,
    PaymentsListFragmentComponent,
    PaymentsMainFragmentComponent,
    PaymentsTabFragmentComponent,
    PhoneNumbersListFragment_GeneratedInjector,
    ProvidersListFragment_GeneratedInjector,
    GlobalPrimeFragment_GeneratedInjector,
    AllProductsTabFragment_GeneratedInjector {
  // Fragments that have no generated base of their own in the tree.
  public abstract void injectAllProductsFragment(AllProductsFragment allProductsFragment);

  public abstract void injectCheckoutFragment(CheckoutFragment checkoutFragment);

  public abstract void injectDeliveryDetailsFragment(DeliveryDetailsFragment deliveryDetailsFragment);

  public abstract void injectOptionsFragment(OptionsFragment optionsFragment);

  public abstract void injectPromotionFragment(PromotionFragment promotionFragment);

  public abstract void injectVoucherFragment(VoucherFragment voucherFragment);

  public abstract void injectRatingDialogFragment(RatingDialogFragment ratingDialogFragment);

  public abstract void injectReviewsFragment(ReviewsDialogFragment reviewsFragment);
}
