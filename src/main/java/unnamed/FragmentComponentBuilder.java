/*
 * Narrows Hilt's fragment component builder so fragment() and build() return this app's own
 * builder and component types.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/** Builds the component of one fragment. */
public interface FragmentComponentBuilder
    extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
  @Override
  FragmentComponentBuilder fragment(Fragment fragment);

  @Override
  FragmentComponent build();
}
