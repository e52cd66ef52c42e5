/*
 * An outcome is a plain Any?: a success is the value itself and a failure is a Failure wrapping
 * the throwable, so the companion's checks separate them by type alone.
 */
package unnamed

import java.io.Serializable

class Result<out T> : Serializable {
    companion object {

        // A successful value is kept as it is; only failures are wrapped in Failure
        @JvmStatic
        fun <T> success(value: T): Any? = value

        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable? = (value as? Failure)?.exception

        @JvmStatic
        fun isFailure(value: Any?): Boolean = value is Failure

        /**
         * Any value not wrapped in Failure counts as success, null included.
         */
        @JvmStatic
        fun isSuccess(value: Any?): Boolean = value !is Failure

    }

    class Failure(val exception: Throwable) : Serializable {

        override fun equals(other: Any?): Boolean =

            other is Failure && exception == other.exception


        override fun hashCode(): Int = exception.hashCode()


        override fun toString(): String = "Failure($exception)"

    }
}
