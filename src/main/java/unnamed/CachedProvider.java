package unnamed;

import dagger.internal.DoubleCheck;

/** Scopes a provider: the first value it gives is kept and handed out from then on. */
public final class CachedProvider<T> implements InstanceProvider<T> {
  private final dagger.internal.Provider<T> delegate;

  private CachedProvider(dagger.internal.Provider<T> delegate) {
    this.delegate = delegate;
  }

  public static <T> InstanceProvider<T> wrap(InstanceProvider<T> provider) {
    return new CachedProvider<>(DoubleCheck.provider(provider));
  }

  @Override
  public T get() {
    return delegate.get();
  }
}
