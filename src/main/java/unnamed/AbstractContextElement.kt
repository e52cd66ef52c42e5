/*
 * Base for coroutine context elements whose key is fixed when the element is constructed.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public abstract class AbstractCoroutineContextElement(public override val key: CoroutineContext.Key<*>):
    CoroutineContext.Element
