package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.vendors.VendorsFragment;

/** Injector of VendorsFragment, implemented by the fragment component. */
public interface VendorsFragmentComponent {
  void inject(VendorsFragment instance);
}
