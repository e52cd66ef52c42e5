/*
 * Base for fixed-arity lambda objects whose toString delegates to Reflection.renderLambdaToString.
 */
package unnamed

import java.io.Serializable

public abstract class LambdaImpl<R>(
    override val arity: Int
) : ArityFunction<R>, Serializable {
    override fun toString(): String {
        val result = Reflection.renderLambdaToString(this)
        return result
    }
}
