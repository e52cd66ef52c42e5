package unnamed;

/** Map key of AccountViewModel among the view models the view-model component builds. */
public final class AccountViewModelKey {
  private AccountViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.AccountViewModel";
  }
}
