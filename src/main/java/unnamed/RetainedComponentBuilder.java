package unnamed;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/** Builds the retained component of one activity. */
public interface RetainedComponentBuilder extends ActivityRetainedComponentBuilder {
  /** No binding of this component reads the activity's saved state, so the holder is not kept. */
  @Override
  default RetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
    return this;
  }

  @Override
  RetainedComponent build();
}
