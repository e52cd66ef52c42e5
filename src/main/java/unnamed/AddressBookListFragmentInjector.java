package unnamed;

import com.global.foodpanda.android.fragments.user.AddressBookListFragment;

/** Injector of AddressBookListFragment, implemented by the fragment component. */
public interface AddressBookListFragmentInjector {
  void injectAddressBookListFragment(AddressBookListFragment instance);
}
