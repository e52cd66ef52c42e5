package unnamed;

/** Map key of PhoneActionsViewModel among the view models the view-model component builds. */
public final class PhoneActionsViewModelKey {
  private PhoneActionsViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.PhoneActionsViewModel";
  }
}
