package unnamed;

/** Map key of AuthViewModel among the view models the view-model component builds. */
public final class AuthViewModelKey {
  private AuthViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel";
  }
}
