/*
 * Exception that carries a status string, an optional error code and an error message. Every
 * constructor first passes the message up to ResourceException and then fills the fields, and Gson
 * reads and writes the status under the "status_code" key.
 */
package unnamed

import com.google.gson.annotations.SerializedName

open class ApiException2 : ResourceException {

    companion object {
        val CODE_PRIMARY = 1
        val CODE_SECONDARY = 2
    }

    @SerializedName("status_code")
    final override var statusCode: String = ""
        private set
    var errorCode: String? = ""
    var errorMessage: String? = ""

    constructor(): this("")

    constructor(message: String?): super(message)

    constructor(status: String, message: String?): this(message) {
        this.statusCode = status
        this.errorMessage = message
    }

    /**
     * statusCode has a private setter, so only these constructors can set it.
     */
    constructor(status: String, errorCode: String, message: String?): this(message) {
        this.statusCode = status
        this.errorCode = errorCode
        this.errorMessage = message
    }


}
