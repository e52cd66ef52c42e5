package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.basket.activity.BasketActivity;

/** Injector of BasketActivity, implemented by the activity component. */
public interface BasketActivityInjector {
  void injectBasketActivity(BasketActivity instance);
}
