package unnamed;

import com.global.foodpanda.android.activities.AddressBookActivity;

/** Injector of AddressBookActivity, implemented by the activity component. */
public interface AddressBookComponent {
  void injectAddressBookActivity(AddressBookActivity instance);
}
