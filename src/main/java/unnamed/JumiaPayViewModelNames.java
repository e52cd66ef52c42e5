/*
 * Returns a fully qualified view model class name as a fixed string.
 */
package unnamed;

public final class JumiaPayViewModelNames {
  public static String getClassName() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel";
  }
}
