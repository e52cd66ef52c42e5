package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.common.activity.HiltTestActivity;

/** Injector of HiltTestActivity, implemented by the activity component. */
public interface HiltTestActivityInjector {
  void injectHiltTestActivity(HiltTestActivity instance);
}
