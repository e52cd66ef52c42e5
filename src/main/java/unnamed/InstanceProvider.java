package unnamed;

/** A Dagger provider of T, as the generated components hold them. */
public interface InstanceProvider<T> extends dagger.internal.Provider<T> {
}
