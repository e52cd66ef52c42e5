package unnamed

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

abstract class ElementKey<B : Element, E : B>(

    baseKey: Key<B>,

    private val safeCast: (element: Element) -> E?

) : Key<E> {

    // A key built on another ElementKey shares that key's root key
    private val rootKey: Key<*> = if (baseKey is ElementKey<*, *>) baseKey.rootKey else baseKey

    /**
     * Looking up by the root key also finds elements stored under derived keys.
     */
    fun matches(key: Key<*>): Boolean = key === this || rootKey === key

    fun tryCast(element: Element): E? = safeCast(element)

}
