/*
 * Registers model loader factories by model class and data class, and answers which loaders can
 * handle a given model object. register appends to the EntryList and clears the per-class cache.
 * findLoaders builds and caches one unmodifiable loader list per model class under the registry
 * lock. getModelLoaders keeps only the loaders whose handles accepts the actual model, and throws
 * NoModelLoaderAvailableException when no loaders exist or none match.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelLoaderRegistry {
    public final EntryList entryList;
    public final LoaderCache cache = new LoaderCache();

    public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> exceptionListPool) {
        this(new EntryList(exceptionListPool));
    }

    public ModelLoaderRegistry(@NonNull EntryList multiModelLoaderFactory) {
        this.entryList = multiModelLoaderFactory;
    }

    public synchronized <Model, Data> void register(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass, @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        entryList.append(modelClass, dataClass, factory);
        // Clearing the cache after each registration forces the next lookup to rebuild, so cached
        // lists never miss a newly added factory.
        cache.clearCache();
    }

    @NonNull
    public <A> List<ModelLoader<A, ?>> getModelLoaders(@NonNull A model) {
        // The lookup and the cache key use the model's exact runtime class.
        List<ModelLoader<A, ?>> modelLoaders = findLoaders(getClassOf(model));
        if (modelLoaders.isEmpty()) {
            throw new Registry.NoModelLoaderAvailableException(model);
        }

        int size = modelLoaders.size();
        // Starts as the shared empty list and is replaced by an ArrayList only on the first match,
        // sized to the loaders that remain; with 5 loaders and the first match at index 2,
        // capacity is 3.
        List<ModelLoader<A, ?>> filteredModelLoaders = Collections.emptyList();
        boolean isEmpty = true;
        for (int i = 0; i < size; i++) {
            ModelLoader<A, ?> modelLoader = modelLoaders.get(i);
            if (modelLoader.handles(model)) {
                if (isEmpty) {
                    filteredModelLoaders = new ArrayList<>(size - i);
                    isEmpty = false;
                }
                filteredModelLoaders.add(modelLoader);
            }
        }

        if (filteredModelLoaders.isEmpty()) {
            // This form also passes the loaders found for the class, all of which rejected this
            // model.
            throw new Registry.NoModelLoaderAvailableException(model, modelLoaders);
        }

        return filteredModelLoaders;
    }

    @NonNull
    public final synchronized <A> List<ModelLoader<A, ?>> findLoaders(@NonNull Class<A> modelClass) {
        List<ModelLoader<A, ?>> loaders = cache.getCachedLoaders(modelClass);
        if (loaders == null) {
            // Made unmodifiable because the same list is handed to every later caller from the
            // cache.
            loaders = Collections.unmodifiableList(entryList.build(modelClass));
            cache.cacheLoaders(modelClass, loaders);
        }

        return loaders;
    }

    @NonNull
    public synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
        return entryList.getDataClasses(modelClass);
    }

    @NonNull
    public static <A> Class<A> getClassOf(@NonNull A obj) {
        // Unchecked cast: getClass returns Class<? extends A>, which is narrowed to Class<A> for
        // the typed lookup.
        return ((Class<A>) obj.getClass());
    }

    /**
     * Cache of built loader lists per model class; here it is used only from the registry's
     * synchronized methods.
     */
    public static class LoaderCache {
        public final Map<Class<?>, CachedLoaders<?>> loaders = new HashMap<>();

        @Nullable
        public <Model> List<ModelLoader<Model, ?>> getCachedLoaders(Class<Model> modelClass) {
            CachedLoaders loaders = (CachedLoaders) this.loaders.get(modelClass);
            return loaders == null ? null : loaders.loaders;
        }

        public <Model> void cacheLoaders(Class<Model> modelClass, List<ModelLoader<Model, ?>> loaders) {
            // put returns the earlier entry. A second entry cannot come from findLoaders, because
            // it caches only after a miss while holding the registry lock.
            CachedLoaders<Model> previous = (CachedLoaders) this.loaders.put(modelClass, new CachedLoaders<>(loaders));
            if (previous != null) {
                throw new IllegalStateException("Already cached loaders for model: " + modelClass);
            }
        }

        public void clearCache() {
            loaders.clear();
        }

        public static class CachedLoaders<Model> {
            public final List<ModelLoader<Model, ?>> loaders;

            public CachedLoaders(List<ModelLoader<Model, ?>> loaders) {
                this.loaders = loaders;
            }
        }
    }
}
