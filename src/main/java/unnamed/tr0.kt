/*
 * Declares one suspending collect that delivers values of T to a FlowCollector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

interface tr0<out T> {
    suspend fun collect(collector: FlowCollector<T>)
}
