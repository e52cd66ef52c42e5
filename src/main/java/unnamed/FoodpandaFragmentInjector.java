package unnamed;

import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;

/** Injector of FoodpandaFragment, implemented by the fragment component. */
public interface FoodpandaFragmentInjector {
  void injectFoodpandaFragment(FoodpandaFragment instance);
}
