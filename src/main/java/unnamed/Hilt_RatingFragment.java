/*
 * Base class that attaches RatingFragment to its Hilt fragment component. On attach it wraps the
 * host context in a component context once and injects the fragment's members once. getContext and
 * the layout inflater then hand out that wrapped context, so lookups and inflated views reach the
 * component. A retained instance that is reattached to a different activity is refused.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/** Generated base of RatingFragment: the fragment is injected (its ratingPreferences) when attached. */
public abstract class Hilt_RatingFragment extends BaseFragment {
  public ContextWrapper componentContext;

  public boolean hasActivityContext;

  public boolean injected = false;

  public Hilt_RatingFragment() {
    super();
  }

  public final void injectContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Records whether getContext may keep returning the wrapper after the fragment detaches,
      // which it does when the platform fix flag is off.
      hasActivityContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void injectMembers() {
    // The flag keeps injection to one run, even when both onAttach(Context) and onAttach(Activity)
    // reach this method.
    if (!injected) {
      injected = true;
      ((RatingFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectRatingFragment((RatingFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Once the fragment is detached, super.getContext() is null, and null is returned unless the
    // fix is disabled.
    if (super.getContext() == null && !hasActivityContext) {
      return null;
    }
    injectContext();
    return componentContext;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectContext();
    injectMembers();
  }
}
