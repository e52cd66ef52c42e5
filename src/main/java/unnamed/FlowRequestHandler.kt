/*
 * Subclasses decide whether a flow matches and supply possibly null continuations for it.
 */
package unnamed

import kotlin.coroutines.Continuation

abstract class FlowRequestHandler<F>
{
    abstract fun matches(flow: F): Boolean

    abstract fun selectRoutes(flow: F): Array<Continuation<UnitObject>?>
}
