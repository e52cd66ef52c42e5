package unnamed

/**
 * A lock whose lock and unlock operations take an owner parameter.
 */
interface OwnedLock {
    /**
     * Suspending, so waiting for the lock does not block a thread.
     */
    public suspend fun lock(owner: Any?)
    public fun unlock(owner: Any?)
}
