package unnamed;

/** Map key of JumiaPrimeViewModel among the view models the view-model component builds. */
public final class JumiaPrimeViewModelKey {
  private JumiaPrimeViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPrimeViewModel";
  }
}
