/*
 * Wraps each customer-account endpoint of apiHelper in a cold Flow that emits a single Resource.
 * Some methods route the request through startApiCall with requireAuth = true, and others call
 * safeApiCall directly. Nothing is sent until a collector subscribes, and each new collection
 * repeats the request. Only the token request writes state: a successful login is saved to
 * AppPreferences before it is emitted. The companion object reads and writes other AppPreferences
 * values directly, with no network call.
 */
package unnamed

import com.global.foodpanda.android.data.models.OAuthData
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.data.models.checkout.EmailDetails
import com.global.foodpanda.android.data.models.smsVerification.Verification
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.EmailCheckParams
import com.global.foodpanda.android.mvvm.data.models.ForgotPassword
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONObject

class AuthRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {
    suspend fun editCustomer(param: JSONObject): Flow<Resource<UserData>> = flow {
        emit(safeApiCall { apiHelper.updateCustomer(param) })
    }

    /**
     * Goes through startApiCall with requireAuth = true, whereas editCustomer calls safeApiCall
     * directly, so the two customer updates may behave differently when authentication is handled.
     */
    fun changePassword(params: JSONObject): Flow<Resource<UserData>> = flow {
        emit(
            startApiCall(
                apiHelper = apiHelper,
                requireAuth = true,
                apiCall = {
                    apiHelper.updatePassword(param = params)
                })
        )
    }

    fun postCustomerInfo(params: JSONObject): Flow<Resource<UserData>> = flow {
        emit(
            startApiCall(
                apiHelper = apiHelper,
                requireAuth = true,
                apiCall = {
                    apiHelper.createCustomer(param = params)
                })
        )
    }

    suspend fun postCustomerEmail(param: EmailCheckParams): Flow<Resource<EmailDetails>> = flow {
        emit(
            startApiCall(
                apiHelper = apiHelper,
                requireAuth = true,
                apiCall = {
                    apiHelper.checkEmail(param = param)
                }
            )
        )
    }

    fun postUserToken(email: String, password: String): Flow<Resource<OAuthData>> = flow {
        // This cast is unchecked and relies on safeApiCall yielding a Resource that holds
        // OAuthData.
        val result = safeApiCall {
            apiHelper.getUserToken(email = email, password = password)
        } as Resource<OAuthData>
        // State is saved only when the data is non-null and the status is SUCCESS. An error, or a
        // success without a body, leaves stored preferences untouched and is still emitted
        // unchanged.
        result.data?.let {
            if (result.status == ResultStatus.SUCCESS) {
                // The flag is set on the object before it is stored, so the persisted OAuthData
                // already carries it. Because this happens before emit, a collector reacting to
                // the result sees the updated preferences.
                it.setIsLoggedIn(true)
                AppPreferences.setOAuthData(it)
            }
        }

        emit(
            result
        )
    }

    suspend fun checkSmsVerificationNeeded(): Flow<Resource<Verification>> = flow {
        emit(
            startApiCall(
                apiHelper,
                requireAuth = true,
                apiCall = { apiHelper.getVerification() }
            )
        )
    }

    suspend fun verifyReceivedSmsCode(otp: String): Flow<Resource<Verification>> = flow {
        emit(safeApiCall { apiHelper.verifySmsCode(otp) })
    }

    suspend fun submitCountryCode(
        countryCode: String,
        phoneNumber: String,
    ): Flow<Resource<UserData>> = flow {
        emit(
            startApiCall(
                apiHelper,
                requireAuth = true,
                apiCall = { apiHelper.updateMobileNumber(countryCode, phoneNumber) }
            )
        )
    }

    /**
     * Void has no usable value in Kotlin, so the Resource's data can only be null and callers can
     * act only on its status.
     */
    suspend fun sendSmsVerificationCode(): Flow<Resource<Void>> = flow {
        emit(safeApiCall { apiHelper.requestSmsConfirmationCode() })
    }

    fun postNewsletterSubscription(params: JSONObject): Flow<Resource<String>> = flow {
        emit(
            startApiCall(
                apiHelper = apiHelper,
                requireAuth = true,
                apiCall = {
                    apiHelper.subscribeNewsletter(param = params)
                })
        )
    }

    /**
     * Unlike postNewsletterSubscription, this goes straight to safeApiCall and passes no
     * requireAuth flag.
     */
    fun postNewsletterUnsubscription(params: JSONObject): Flow<Resource<String>> = flow {
        emit(
            safeApiCall { apiHelper.unsubscribeNewsletter(param = params) }
        )
    }

    fun getCustomerInfo(): Flow<Resource<UserData>> = flow {
        emit(safeApiCall { apiHelper.getUser() })
    }

    suspend fun getForgotPassword(email: String): Flow<Resource<ForgotPassword>> = flow {
        emit(safeApiCall { apiHelper.forgotPassword(email = email) })
    }

    companion object {

        /**
         * Saves the item's title as the end-session preference, which getAccessToken then returns.
         */
        fun setRemoteConfig(remoteConfig: DisplayableItem) {
            AppPreferences.setEndSession(remoteConfig.title)
        }

        fun getAccessToken(): String? {
            return AppPreferences.endSession
        }

        /**
         * Reads the skip-next-end-session flag that setLoggedIn writes. No stored token is
         * checked.
         */
        fun isLoggedIn(): Boolean {
            return AppPreferences.isSkipNextEndSession()
        }

        fun setLoggedIn(isLoggedIn: Boolean) {
            AppPreferences.setSkipNextEndSession(isLoggedIn)
        }
    }


}
