package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.maps.activity.MapsLocationSelectionActivity;

/** Injector of MapsLocationSelectionActivity, implemented by the activity component. */
public interface MapsLocationSelectionActivityComponent {
  void injectMapsLocationSelectionActivity(MapsLocationSelectionActivity instance);
}
