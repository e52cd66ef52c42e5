package unnamed;

/** Map key of UserViewModel among the view models the view-model component builds. */
public final class UserViewModelKey {
  private UserViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel";
  }
}
