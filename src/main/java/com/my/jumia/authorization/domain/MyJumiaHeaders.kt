package com.my.jumia.authorization.domain

import android.content.Context
import android.util.Base64
import androidx.annotation.Keep
import com.my.jumia.core.di.ServiceLocator
import com.my.jumia.core.di.ServiceLocatorActivity
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.Preconditions
import net.openid.appauth.internal.UriUtil

/**
 * Provides request headers, with HTTP Basic authentication,
 * derived from a client's secret, plus the app's package name when available.
 */
@Keep
class MyJumiaHeaders() : ClientAuthentication, ServiceLocatorActivity {
    /**
     * Always null here; the package name is read through serviceLocator instead.
     */
    override val context: Context? = null
    override val self: MyJumiaHeaders = this

    /**
     * Set only by the secondary constructor. After the no-arg constructor, getRequestHeaders
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mClientSecret: String


    /**
     * Specifies the client secret.
     */
    constructor(clientSecret: String) : this() {
        mClientSecret =
            Preconditions.checkNotNull(clientSecret, "mClientSecret cannot be null")
    }

    /**
     * Gets the request headers, for HTTP Basic authentication.
     */
    override fun getRequestHeaders(clientId: String): Map<String, String> {
        // Both parts are encoded before being joined with ':'.
        val encodedId = UriUtil.formUrlEncodeValue(clientId)
        val encodedSecret = UriUtil.formUrlEncodeValue(mClientSecret)
        val idAndSecret = "$encodedId:$encodedSecret"
        val idAndSecretByteArray =
            idAndSecret.toByteArray(Charsets.UTF_8)
        // NO_WRAP keeps the Base64 on one line; default flags would insert line breaks into the
        // header value.
        val authHeaderValue = Base64.encodeToString(
            idAndSecretByteArray, Base64.NO_WRAP
        )
        // Ordered and mutable, so the optional package-name entry can be appended last.
        val headers = linkedMapOf(
            "Authorization" to "Basic $authHeaderValue",
            "cookie" to "Basic $authHeaderValue"
        )
        // Without a reachable context, only the two Basic headers are returned.
        if (serviceLocator?.context?.packageName != null) {
            headers[HEADER_PACKAGE_NAME] = serviceLocator?.context?.packageName!!
        }
        return headers
    }

    /**
     * No additional parameters are sent for the token request.
     */
    override fun getRequestParameters(clientId: String): Map<String, String>? {
        return null
    }

    companion object {
        const val HEADER_PACKAGE_NAME = "x-myjumia-sdk-package-name"
    }

}
