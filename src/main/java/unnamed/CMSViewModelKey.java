package unnamed;

/** Map key of CMSViewModel among the view models the view-model component builds. */
public final class CMSViewModelKey {
  private CMSViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.CMSViewModel";
  }
}
