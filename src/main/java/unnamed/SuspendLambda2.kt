/*
 * Base for suspend lambdas of a given arity. With no completion, toString renders the lambda form;
 * otherwise it renders the continuation form.
 */
package unnamed

abstract class SuspendLambda(override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationImpl(completion), FunctionBase<Any?> {
    constructor(arity: Int) : this(arity, null)

    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
