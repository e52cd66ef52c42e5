/*
 * Turns API failures into Resource.error values that carry user-facing messages. It also wraps
 * calls so that a client-credentials token is fetched and stored before an auth-requiring call
 * when no token is saved. error() checks connectivity first, then parses the failure message as a
 * JSON ResponseError. It prefers customer violation messages, then the server message, then a
 * translated generic text.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.OAuthData
import com.google.gson.Gson
import com.jumiafood.android.R
import unnamed.ApiException2
import unnamed.ApiHelper
import unnamed.ApiResponse
import unnamed.Resource
import unnamed.BaseApiResponse
import unnamed.NetworkChecker
import unnamed.ResponseErrorWrapper
import unnamed.ResultStatus
import unnamed.AppPreferences
import unnamed.StringResolver

abstract class BaseFoodResponse : BaseApiResponse() {
    override fun <T> error(error: ApiException2): Resource<T> {
        // When offline, the server payload is ignored and only the translated no-internet message
        // is returned.
        if (!NetworkChecker.isConnected(JumiaFoodApplication.getAppContext())) {
            val noInternetError = StringResolver.getInstance().translate(JumiaFoodApplication.getAppContext(), null, null, R.string.NEXTGEN_NO_INTERNET_CONNECTION)
            return Resource.error(
                ApiException2("ApiError", noInternetError)
            )
        }
        try {
            // error.message is treated as a JSON body. A parse failure, or any exception below it,
            // lands in the catch block, which keeps the HTTP status code.
            val response = Gson().fromJson(error.message, ResponseError::class.java)
            val responseErrorWrapper = ResponseErrorWrapper(response)
            // Customer errors take priority. Each error's violation messages are joined by
            // newlines, and the groups are joined by newlines too, so messages "a","b" and "c"
            // give "a\nb\nc".
            return if (!responseErrorWrapper.customerErrors.isNullOrEmpty()) {
                val errorMessage = responseErrorWrapper.customerErrors!!.joinToString("\n") {
                    it.violationMessagess.joinToString("\n")
                }
                Resource.error(
                    ApiException2("ApiError", errorMessage)
                )
            } else if (responseErrorWrapper.message.isEmpty()) {
                val defaultError = StringResolver.getInstance().translate(JumiaFoodApplication.getAppContext(), null, null, R.string.NEXTGEN_UNKNOWN_ERROR_APPEARED)
                Resource.error(
                    ApiException2("ApiError", defaultError)
                )
            } else {
                // A null errorCode falls back to "ApiError".
                Resource.error(
                    ApiException2(responseErrorWrapper.errorCode ?: "ApiError", responseErrorWrapper.message)
                )
            }
        } catch (e: Exception) {
            val code = error.statusCode
            val defaultError = StringResolver.getInstance().translate(JumiaFoodApplication.getAppContext(), null, null, R.string.NEXTGEN_UNKNOWN_ERROR_APPEARED)
            return Resource.error(
                ApiException2("ApiError", code, defaultError)
            )
        }
    }

    /**
     * Wrap API call with OAuth Logic
     * If auth is required and no token is stored, it requests a client-credentials token first and then sends the original request
     */
    suspend fun <T> startApiCall(
        apiHelper: ApiHelper, requireAuth: Boolean = false,
        apiCall: suspend () -> ApiResponse<out T?>?
    ): Resource<out T> {
        // access token is there or no auth is needed
        val token = AppPreferences.getOAuthData()?.token
        // Only the presence of a stored token is checked, not whether it is still valid.
        if (token != null || !requireAuth) {
            return safeApiCall { apiCall.invoke() }
        } else {
            // get client-credentials token
            val oAuthResult = safeApiCall { apiHelper.getAccessToken(grantType = "client_credentials") }
            // If the token request fails, a bare error is returned and the original call is never
            // sent.
            if (oAuthResult.status != ResultStatus.SUCCESS) {
                return Resource.error(ApiException2())
            }
            // Oauth Authentication Success
            AppPreferences.setOAuthData(oAuthResult.data as OAuthData)
            // The token was saved above, so later auth calls take the first branch and skip the
            // token request.
            return safeApiCall { apiCall.invoke() }
        }
    }
}
