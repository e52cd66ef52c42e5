package com.my.jumia

import android.net.Uri
import androidx.annotation.Keep
import net.openid.appauth.AuthorizationException

/** The error class for any encountered failure from the MyJumiaAPI.
 *
 * @property type The type of the error, as given by [AuthorizationException.type]
 * @property code The error code, as given by [AuthorizationException.code]
 * @property error The name of the error
 * @property errorDescription The longer description of the error
 * @property errorUri The URI that points to a more detailed description of the error, or `null` if none was provided.
 */
@Keep
class MyJumiaError : Exception {

    var type: Int = 0
    var code: Int = 0
    var error: String? = null
    var errorDescription: String? = null
    var errorUri: Uri? = null

    constructor(exception: AuthorizationException) : super(exception.errorDescription, exception.cause) {
        this.type = exception.type
        this.code = exception.code
        this.error = exception.error
        this.errorDescription = exception.errorDescription
        this.errorUri = exception.errorUri
    }

    constructor(exception: Exception) : super(exception) {}

    constructor(error: String, errorCode: Int, errorMsg: String, cause: Throwable? = null) : super(errorMsg, cause) {
        this.error = error
        this.errorDescription = errorMsg
        this.code = errorCode
    }
}
