package unnamed;

import com.global.foodpanda.android.mvvm.presentation.base.BaseActivity;

/** Injector of BaseActivity, implemented by the activity component. */
public interface ActivityInjector {
  void injectBaseActivity(BaseActivity instance);
}
