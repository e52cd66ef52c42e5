/*
 * Abstract action that can also be called as a function taking a nullable Throwable; subclasses
 * supply invoke.
 */
package unnamed

internal abstract class ThrowableAction : ActionBase(), Function1<Throwable?, Unit> {
    abstract override operator fun invoke(throwable: Throwable?)
}
