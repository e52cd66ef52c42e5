/*
 * Turns the set of view-model class names into a key map and passes it, with the view-model
 * component builder, to Hilt's generated factory. The result is the InternalFactoryFactory that
 * activities and fragments use to build their view models.
 */
package unnamed;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;

/**
 * Builds the activity's and fragments' view-model factory from the names of the view models the
 * view-model component builds.
 */
public final class ViewModelFactoryCreator {
  /**
   * Private, so the class is used only through its static create.
   */
  private ViewModelFactoryCreator() {
  }

  public static DefaultViewModelFactories.InternalFactoryFactory create(Application application,
      Set<String> viewModelKeys, ViewModelComponentBuilder viewModelComponentBuilder) {
    // Each name maps to true, in the set's order. The map's size equals the set's, and an empty
    // set gives an empty map.
    Map<String, Boolean> keys = new LinkedHashMap<>();
    for (String key : viewModelKeys) {
      keys.put(key, true);
    }
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
        LazyClassKeyMap.of(keys), viewModelComponentBuilder);
  }
}
