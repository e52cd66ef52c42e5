package unnamed;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component of one activity: it injects the activity, hands its fragments their component
 * builder and gives the activity's view-model factory.
 */
public abstract class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
    GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ActivityInjector,
    SplashActivityInjector,
    MainActivityInjector,
    BasketActivityInjector,
    CheckoutActivityInjector,
    HiltTestActivityInjector,
    HomeActivityComponent,
    MapsLocationSelectionActivityComponent,
    FoodPandaActivityInjector,
    AddressBookComponent,
    OrderStatusActivityComponent,
    RestaurantComponent,
    CardPaymentActivityInjector {
  @Override
  public abstract FragmentComponentBuilder fragmentComponentBuilder();
}
