package unnamed;

/** Map key of ApiConfigurationViewModel among the view models the view-model component builds. */
public final class ApiConfigurationViewModelKey {
  private ApiConfigurationViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel";
  }
}
