/*
 * Builds short identity strings, such as a name followed by the hex identity hash, for debug
 * output.
 */
package unnamed

import kotlin.coroutines.Continuation

internal fun Continuation<*>.toDebugString(): String = when (this) {
    is DispatchedContinuation -> toString()
    else -> runCatching { "$this@${hexAddress}" }.getOrElse { "${this::class.java.name}@$hexAddress" }
}

internal val Any.classSimpleName: String get() = this::class.java.simpleName
/**
 * Uses the identity hash, which ignores any overridden hashCode.
 */
internal val Any.hexAddress: String get() = Integer.toHexString(System.identityHashCode(this))
