package unnamed;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of the app's fragments. It holds the fragment's component, which the generated bases of the
 * subclasses inject through, and gives the fragment's view models the component's factory.
 */
public abstract class BaseFragment extends Fragment implements GeneratedComponentManagerHolder {
  private volatile FragmentComponentManager componentManager;
  private final Object componentManagerLock = new Object();

  public BaseFragment() {
    super();
  }

  public BaseFragment(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
  }

  /** Injects the fragment; the generated bases of the subclasses override it. */
  public void injectMembers() {
  }

  /** Injects the fragment; the generated bases of the subclasses override it. */
  public void injectFragment() {
  }

  @Override
  public final FragmentComponentManager componentManager() {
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
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
