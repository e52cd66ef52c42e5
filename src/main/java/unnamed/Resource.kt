/*
 * Wraps a result with its status, data and error. The factories build three states: success
 * carries data, error carries only the exception, and loading carries neither. Hand-written
 * equality, hashing and component functions give it data-class behaviour, so it can be
 * destructured as val (status, data, error).
 */
package unnamed

class Resource<out T> constructor(val status: ResultStatus, val data: T?, val error: ResourceException?) {

    companion object {

        fun <T> success(data: T?): Resource<T> {
            return Resource(ResultStatus.SUCCESS, data, null)
        }

        fun <T> error(error: ResourceException): Resource<T> {
            return Resource(ResultStatus.FAILURE, null, error)
        }

        fun <T> loading(): Resource<T> {
            return Resource(ResultStatus.LOADING, null, null)
        }
    }

        operator fun component1(): ResultStatus = status

        operator fun component2(): T? = data

        operator fun component3(): ResourceException? = error
        override operator fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Resource<*>) return false

            if (status != other.status) return false
            if (data != other.data) return false
            if (error != other.error) return false

            return true
        }

        override fun hashCode(): Int {
            var result = status.hashCode()
            // Null fields hash as 0, and each field is folded in with the multiplier 31.
            result = 31 * result + (data?.hashCode() ?: 0)
            result = 31 * result + (error?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Resource(status=$status, data=$data, error=$error)"
        }


}
