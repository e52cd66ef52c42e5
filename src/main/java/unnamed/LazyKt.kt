/*
 * Picks a Lazy implementation from the given LazyMode and hands it the initializer; the
 * synchronized case goes through lazySynchronized.
 */
package unnamed

public inline fun <T> lazy(mode: LazyMode, noinline initializer: () -> T): Lazy<T> {
    return when (mode) {
        LazyMode.SYNCHRONIZED -> lazySynchronized(initializer)
        LazyMode.PUBLICATION -> SafePublicationLazy(initializer)
        LazyMode.NONE -> UnsafeLazy(initializer)
    }
}

public inline fun <T> lazySynchronized(noinline initializer: () -> T): Lazy<T> = SynchronizedLazy(initializer)
