/*
 * A reusable slot for a shared flow: matches claims an index from the flow while the slot is free,
 * and selectRoutes frees it and returns the flow's waiters for that index.
 */
package unnamed

import kotlin.coroutines.Continuation

class SharedFlowSlot : FlowRequestHandler<SharedFlowImpl<*>>() {
    var allocatedIndex: Long = -1
    
    var waiter: Continuation<Unit>? = null

    override fun matches(flow: SharedFlowImpl<*>): Boolean {
        // A non-negative index means the slot is already taken.
        if (allocatedIndex >= 0) return false
        allocatedIndex = flow.nextIndex()
        return true
    }

    override fun selectRoutes(flow: SharedFlowImpl<*>): Array<Continuation<Unit>?> {
        val index = allocatedIndex
        allocatedIndex = -1
        waiter = null
        return flow.findWaiters(index)
    }
}
