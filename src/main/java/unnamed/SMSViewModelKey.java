package unnamed;

/** Map key of SMSViewModel among the view models the view-model component builds. */
public final class SMSViewModelKey {
  private SMSViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.SMSViewModel";
  }
}
