package unnamed;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application's component: the Hilt runtime reaches the retained-component builder and the
 * fragment getContext() flag through it.
 */
public abstract class ApplicationComponent implements SingletonComponent, GeneratedComponent,
    ApplicationInjector,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {
  @Override
  public abstract RetainedComponentBuilder retainedComponentBuilder();
}
