/*
 * Two distinct marker objects, compared by identity, exposed as static fields.
 */
package unnamed

internal object SelectSentinels {
    @JvmField
    val NO_DECISION: Any = Symbol("NO_DECISION")
    @JvmField
    val RETRY_ATOMIC: Any = Symbol("RETRY_ATOMIC")
}
