package unnamed

import com.global.foodpanda.android.data.models.CustomerError

/**
 * The error a failed [Resource] carries; callers read its message.
 */
open class ResourceException(message: String?) : Throwable(message) {
    /** The status code callers read from a failed result; an API error carries its own. */
    open val statusCode: String
        get() = ""

    /** The field errors callers show on a form; an error without any has none. */
    open val errors: ArrayList<CustomerError>?
        get() = null
}
