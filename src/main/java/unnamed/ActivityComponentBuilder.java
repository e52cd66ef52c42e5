package unnamed;

import android.app.Activity;

/** Builds the component of one activity. */
public interface ActivityComponentBuilder
    extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {
  @Override
  ActivityComponentBuilder activity(Activity activity);

  @Override
  ActivityComponent build();
}
