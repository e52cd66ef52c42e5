/*
 * Fetches the signed-in user's profile from a user-info endpoint and hands the raw response to the
 * user storage service. fetchUser calls the first fetchUserInfo, which asks the current auth state
 * for a fresh access token. The second fetchUserInfo then picks the endpoint, runs the request on
 * a new thread and reports through UserCallBack.
 */
package com.my.jumia.user.data.service

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.MainThread
import com.my.jumia.MyJumiaError
import com.my.jumia.core.MyJumia
import com.my.jumia.core.di.ServiceLocatorActivity
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import net.openid.appauth.AuthorizationException
import okio.buffer
import okio.source
import org.json.JSONException
import org.json.JSONObject
import unnamed.ErrorLogger
import unnamed.DeleteAccountCallback
import unnamed.LogLevel
import unnamed.Loggable
import unnamed.UserCallBack

@Keep
class UserService : ServiceLocatorActivity, Loggable {
    override val context: Context? = null
    override val self: UserService = this
    override var mTag: String = UserService::class.java.simpleName

    /**
     * Gives an empty string when the service locator, its storage service or the stored value is
     * null.
     */
    val user get() = serviceLocator?.userStorageService?.getCurrent() ?: ""

    fun openProfile(userCallBack: UserCallBack) {
    }

    @MainThread
    private fun fetchUserInfo(userCallBack: UserCallBack) {
        // If the locator, the auth state service or the current auth state is null, the chain
        // stops and the callback is not called. The token callback's error argument is ignored, so
        // the access token passed on may be null.
        serviceLocator
            ?.authStateStorageService
            ?.getCurrentAuthState()
            ?.performActionWithFreshTokens(
                serviceLocator?.authorizationService!!
            ) { accessToken, _, _ -> fetchUserInfo(accessToken, userCallBack) }
    }

    @MainThread
    private fun fetchUserInfo(accessToken: String?, userCallBack: UserCallBack) {
        MyJumia.init {
            val discovery = serviceLocator?.authStateStorageService?.getCurrentAuthState()?.authorizationServiceConfiguration?.discoveryDoc
            var url: URL

            // The configured user info endpoint wins over the one from the discovery document
            url = serviceLocator?.configuration?.userInfoEndpointUri?.let {
                log(LogLevel.INFO,"[FETCH USER]","")
                URL(serviceLocator?.configuration?.userInfoEndpointUri.toString())
            } ?: run {
                log(LogLevel.INFO,"[FETCH USER - FROM DISCOVERY]","")
                // With no configured endpoint and no user-info endpoint in the discovery document,
                // an invalid-discovery error is reported on the calling thread, and return@init
                // skips the request.
                val endpoint = discovery?.userinfoEndpoint ?: run {
                    val ex = AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.INVALID_DISCOVERY_DOCUMENT, null)
                    userCallBack.onFailure(MyJumiaError(ex))
                    return@init
                }
                URL(endpoint.toString())
            }
            // The request runs on its own thread, so every callback from here on arrives off the
            // main thread.
            Thread(Runnable {
                try {
                    val conn = url.openConnection() as HttpURLConnection
                    conn.setRequestProperty("x-myjumia-sdk-package-name", serviceLocator?.context?.packageName)
                    conn.setRequestProperty("Authorization", "Bearer $accessToken")
                    // A redirect response is not followed to another location.
                    conn.setInstanceFollowRedirects(false)
                    log(LogLevel.WARN,"[FETCH USER - URL]", url.host.toString())
                    // The access token itself is never written to the log
                    log(LogLevel.WARN,"[FETCH USER - REQUEST]", if (accessToken == null) "null" else "***")
                    // The connection is disconnected in finally whether reading succeeds or
                    // throws; use closes the buffered source.
                    val responseJson = try {
                        val source = conn.inputStream.source().buffer()
                        source.use { it.readString(Charset.forName("UTF-8")) }
                    } finally {
                        conn.disconnect()
                    }
                    // The body is stored before it is parsed, so text that is not valid JSON is
                    // stored first and then reported as a deserialization error.
                    serviceLocator?.userStorageService?.replace(responseJson)
                    userCallBack.onSuccess(JSONObject(responseJson))
                } catch (ioEx: IOException) {
                    ErrorLogger.error("Failed to get user", ioEx)
                    // HttpURLConnection signals an error status such as 404 by throwing
                    // FileNotFoundException from inputStream. That branch clears the stored user
                    // and reports HTTP_NOT_FOUND with "User not Found"; any other IO error is
                    // reported as a network error.
                    if (ioEx !is FileNotFoundException) {
                        val ex = AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.NETWORK_ERROR, ioEx)
                        userCallBack.onFailure(MyJumiaError(ex))
                    } else {
                        serviceLocator?.userStorageService?.replace(null)
                        val ex = AuthorizationException.fromTemplate(AuthorizationException.AuthorizationRequestErrors.OTHER, ioEx)

                        val myJumiaError = MyJumiaError((ex))
                        myJumiaError.code = HttpURLConnection.HTTP_NOT_FOUND
                        myJumiaError.errorDescription = "User not Found"

                        userCallBack.onFailure(myJumiaError)
                    }
                } catch (jsonEx: JSONException) {
                    val ex = AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.JSON_DESERIALIZATION_ERROR, jsonEx)
                    userCallBack.onFailure(MyJumiaError(ex))
                }
            }).start()
        }
    }

    /**
     * Public entry point; the result comes back only through the callback.
     */
    fun fetchUser(userCallBack: UserCallBack) {
        fetchUserInfo(userCallBack)
    }

    fun deleteAccount(casId: String, deleteAccountCallback: DeleteAccountCallback) {
    }
}
