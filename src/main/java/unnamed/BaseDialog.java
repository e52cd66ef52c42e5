/*
 * Creates one FragmentComponentManager per dialog on first use, hands out that manager's
 * component, and wraps the default view-model factory in Hilt's fragment factory.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.DialogFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of the app's dialogs. It holds the dialog's component and gives the dialog's view models
 * the component's factory.
 */
public abstract class BaseDialog extends DialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a thread reading it without the lock sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;
  private final Object componentManagerLock = new Object();

  @Override
  public final FragmentComponentManager componentManager() {
    // It is checked again inside the lock, so two threads that both see null still build only one
    // manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The factory the DialogFragment would otherwise give is passed to Hilt as the delegate.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
