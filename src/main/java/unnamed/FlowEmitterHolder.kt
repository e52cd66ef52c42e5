/*
 * Holds FlowCollector.emit as a plain three-argument function taking the collector, the value and
 * a continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

internal val emitter =
    FlowCollector<Any?>::emit as Function3<@ParameterName(name = "receiver") FlowCollector<Any?>, @ParameterName(name = "value") Any?, @ParameterName(name = "continuation") Continuation<Unit>, Any?>
