package unnamed

/**
 * Base of the event payloads that carry one value; [value] hands back what was given.
 */
open class KeyHolder<T>(key: T?) {

    @Suppress("UNCHECKED_CAST")
    val value: T = key as T
}
