/*
 * Provider interface that adds one accessor returning a non-null UiModel.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ViewModelProvider2 extends BaseProvider {
  @NotNull
  UiModel getModel();
}
