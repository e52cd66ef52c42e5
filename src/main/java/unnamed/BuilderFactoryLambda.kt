/*
 * Each call returns a new ObservableSource.Builder wrapping the stored receiver, acting as a
 * zero-argument function.
 */
package unnamed

internal class BuilderFactoryLambda(
    val receiver: ObservableSource<Any?, Any?, Any?>,
) : LambdaImpl<ObservableSource.Builder<Any?, Any?, Any?>>(0),
    Function0<ObservableSource.Builder<Any?, Any?, Any?>> {

    override fun invoke(): ObservableSource.Builder<Any?, Any?, Any?> {
        return ObservableSource.Builder(receiver)
    }
}
