/*
 * Runs the sign-in, registration, email lookup, newsletter and password-reset requests for the
 * screens. Each request's input is checked locally first, the request is then sent through
 * AuthRepository, and the returned flow is collected by an inner class that turns each emission
 * into a value on one of the BooleanLiveData fields. A loading Resource from validation means the
 * request may go out: checkEmail and login publish that value before sending. A successful email
 * check becomes a LoginState posted on EventBus. A successful account creation uses the stored
 * password to request a token. The companion object runs an end-session check at startup unless
 * clearAuthState has set the logged-in flag.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.global.foodpanda.android.data.models.OAuthData
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.data.models.checkout.EmailDetails
import com.global.foodpanda.android.mvvm.common.utils.CrashlyticsUtils
import com.global.foodpanda.android.mvvm.data.models.EmailCheckParams
import com.global.foodpanda.android.mvvm.data.models.ForgotPassword

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.json.JSONObject

import unnamed.ApiException2
import unnamed.Resource
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.AuthRepository
import unnamed.BooleanLiveData
import unnamed.DisplayableItem
import unnamed.EndSessionParser
import unnamed.EventBus
import unnamed.LoginState
import unnamed.LoginState.LoginStatus
import unnamed.LoginStateEvent
import unnamed.NetworkUtils
import unnamed.ResultStatus

class AuthViewModel(private val authRepository: AuthRepository) : ViewModel() {

    /**
     * Set by createUser so that CreateUserDataCollector can request a token once the account
     * exists; nothing here clears it afterwards.
     */
    var password: String? = null
        private set
    /**
     * Read by EmailCheckCollector when a response arrives, so the LoginState carries the email
     * from the most recent checkEmail call.
     */
    var lastQueriedEmail: String? = null
        private set

    /**
     * Holds results from getUserData and also the errors from createUser, so observers of this
     * field see both.
     */
    val userDataStatus = BooleanLiveData<Resource<UserData>>()
    val createUserDataResult = BooleanLiveData<Resource<UserData>>()
    val emailDetailsResult = BooleanLiveData<Resource<EmailDetails>>()
    val oAuthResult = BooleanLiveData<Resource<OAuthData>>()
    val newsletterResult = BooleanLiveData<Resource<String>>()
    val forgotPasswordResult = BooleanLiveData<Resource<ForgotPassword>>()
    val userDataResource = BooleanLiveData<Resource<UserData>>()

    fun checkEmail(email: String) {
        lastQueriedEmail = email
        // For "abc" validation gives an EmailInvalid error, the status is not LOADING, and no
        // request is sent.
        emailDetailsResult.value = validateEmail(email)
        if (emailDetailsResult.value?.status == ResultStatus.LOADING) {
            postCustomerEmail(email)
        }
    }

    fun login(email: String, password: String) {
        // Observers see the validation error or the loading state at once, before any network
        // result reaches this field.
        oAuthResult.value = validateCredentials(email, password)
        if (oAuthResult.value?.status == ResultStatus.LOADING) {
            postUserToken(email, password)
        }
    }

    fun forgotPassword(email: String) {
        // launchIn starts collection in its own viewModelScope coroutine, so the outer launch ends
        // at once. Each call adds a new collector without cancelling earlier ones.
        viewModelScope.launch {
            authRepository.getForgotPassword(email)
                .onEach(ForgotPasswordCollector())
                .launchIn(viewModelScope)
        }
    }

    fun newsLetterSubscription(cityId: Int?, email: String) {
        val jsonObject = createNewsletterJson(cityId, email)
        viewModelScope.launch {
            authRepository.postNewsletterSubscription(jsonObject)
                .onEach(NewsletterCollector())
                .launchIn(viewModelScope)
        }
    }

    fun createUser(password: String, jsonObject: JSONObject) {
        // The token result after creation goes to oAuthResult. If creation fails, this field stays
        // loading and the error goes to userDataStatus instead.
        oAuthResult.value = Resource.loading()
        this.password = password
        // JSONObject.put returns the same object, so the caller's jsonObject also gains the
        // password entry.
        val jsonObjectExtended = addPassword(password, jsonObject)
        createUserData(jsonObjectExtended)
    }

    fun getUserData() {
        userDataStatus.value = Resource.loading()
        viewModelScope.launch {
            authRepository.getCustomerInfo()
                .onEach(UserDataCollector())
                .launchIn(viewModelScope)
        }
    }

    fun createNewsletterJson(cityId: Int?, email: String): JSONObject {
        return JSONObject().apply {
            put("email", email)
            // A null cityId leaves out the city_id key, because JSONObject.put with a null value
            // removes the mapping.
            put("city_id", cityId)
        }
    }

    // A loading result means the input is valid and the request may be sent.
    fun validateEmail(email: String): Resource<EmailDetails> =
        when {
            !AppUtils.isValidEmail(email) -> Resource.error(ApiException2("EmailInvalid", ""))
            else -> Resource.loading()
        }

    // A loading result means the credentials are valid and the request may be sent.
    fun validateCredentials(email: String, password: String): Resource<OAuthData> {
        val isValidEmail = AppUtils.isValidEmail(email)
        val isValidPassword = AppUtils.isMinimumLengthMet(password)
        // The both-invalid case is checked before the single cases, so both faults give one
        // combined error. For example, a valid email with a too-short password gives
        // PasswordInvalid.
        return when {
            isValidEmail && isValidPassword -> Resource.loading()
            !isValidEmail && !isValidPassword -> {
                Resource.error(ApiException2("EmailAndPasswordInvalid"))
            }
            !isValidEmail -> Resource.error(ApiException2("EmailInvalid"))
            !isValidPassword -> Resource.error(ApiException2("PasswordInvalid"))
            else -> Resource.loading()
        }
    }

    fun createUserData(jsonObject: JSONObject) {
        viewModelScope.launch {
            authRepository.postCustomerInfo(jsonObject)
                .onEach(CreateUserDataCollector())
                .launchIn(viewModelScope)
        }
    }

    fun postCustomerEmail(email: String) {
        viewModelScope.launch {
            val emailCheckParams = EmailCheckParams(email)
            authRepository.postCustomerEmail(emailCheckParams)
                .onEach(EmailCheckCollector())
                .launchIn(viewModelScope)
        }
    }

    /**
     * Collects inside the launched coroutine, and every emission, loading and errors included,
     * goes straight to oAuthResult.
     */
    private fun postUserToken(email: String, password: String): Job =
        viewModelScope.launch {
            authRepository.postUserToken(email, password)
                .collect(OAuthCollector())
        }

    fun addPassword(password: String, jsonObject: JSONObject): JSONObject {
        return jsonObject.put("password", password)
    }

    /**
     * Unknown emails give REGISTRATION. Known emails give SOCIAL_LOGIN only when the account has a
     * social login and no password. For example, isKnown=true, hasSocialLogin=true and
     * hasPassword=false gives SOCIAL_LOGIN, while hasPassword=true gives USER_AUTHENTICATION.
     */
    fun resolveLoginState(
        isKnown: Boolean,
        hasSocialLogin: Boolean,
        hasPassword: Boolean,
        checkedEmail: String?,
    ): LoginState =
        if (isKnown) {
            if (!hasSocialLogin) {
                LoginState(LoginStatus.USER_AUTHENTICATION, checkedEmail)
            } else {
                if (hasPassword) {
                    LoginState(LoginStatus.USER_AUTHENTICATION, checkedEmail)
                } else {
                    LoginState(LoginStatus.SOCIAL_LOGIN, checkedEmail)
                }
            }
        } else {
            LoginState(LoginStatus.REGISTRATION, checkedEmail)
        }

    /**
     * On success with data, the user data is saved and published. If the response map holds an
     * email and a password was stored, a token request follows. Emissions with neither data nor an
     * error message, such as loading, change nothing.
     */
    private inner class CreateUserDataCollector : suspend (Resource<UserData>) -> Unit {

        override suspend fun invoke(result: Resource<UserData>) {
            val userData = result.data
            if (result.status == ResultStatus.SUCCESS && userData != null) {
                AppPreferences.saveUserData(userData)
                createUserDataResult.value = Resource.success(userData)
                userData.userData?.get("email")?.let { email ->
                    password?.let { nonNullPassword ->
                        postUserToken(email, nonNullPassword)
                    }
                }
            } else {
                result.error?.message?.let { errorMessage ->
                    userDataStatus.value =
                        when (errorMessage) {
                            "ApiCustomerAlreadyExistsException" -> {
                                // Only the already-exists message gets itself as the second
                                // argument; every other message gets "ApiError".
                                Resource.error(ApiException2(errorMessage, "ApiCustomerAlreadyExistsException"))
                            }
                            else -> {
                                Resource.error(ApiException2(errorMessage, "ApiError"))
                            }
                        }
                }
            }
        }
    }

    /**
     * Successful data is published before the LoginState event, so observers already hold the
     * EmailDetails when the event arrives.
     */
    private inner class EmailCheckCollector : suspend (Resource<EmailDetails>) -> Unit {

        override suspend fun invoke(result: Resource<EmailDetails>) {
            if (result.status == ResultStatus.SUCCESS) {
                result.data?.let { emailDetails ->
                    emailDetailsResult.value = Resource.success(emailDetails)
                    val targetState = resolveLoginState(
                        emailDetails.isKnown, emailDetails.hasSocialLogin, emailDetails.hasPassword,
                        lastQueriedEmail
                    )
                    EventBus.post(LoginStateEvent(targetState))
                }
            } else {
                // The argument order is reversed from the other collectors: "ApiError" comes first
                // and the server message second.
                result.error?.message?.let { errorMessage ->
                    emailDetailsResult.value = Resource.error(ApiException2("ApiError", errorMessage))
                }
            }
        }
    }

    /**
     * Forwards every emission unchanged; this is the only collector that publishes loading states
     * from the repository.
     */
    private inner class OAuthCollector : FlowCollector<Resource<OAuthData>> {

        override suspend fun emit(value: Resource<OAuthData>) {
            oAuthResult.value = value
        }
    }

    private inner class NewsletterCollector : suspend (Resource<String>) -> Unit {

        override suspend fun invoke(result: Resource<String>) {
            if (result.status == ResultStatus.SUCCESS) {
                result.data?.let { newsletterSuccess ->
                    newsletterResult.value = Resource.success(newsletterSuccess)
                }
            } else {
                // When the error is not an ApiException2, the code text becomes "null". The error
                // goes through postValue, so it reaches observers later than the success value,
                // which is set directly.
                val error = result.error as? ApiException2
                newsletterResult.postValue(
                    Resource.error(ApiException2("${error?.statusCode}", result.error?.message))
                )
            }
        }
    }

    private inner class ForgotPasswordCollector : suspend (Resource<ForgotPassword>) -> Unit {

        override suspend fun invoke(result: Resource<ForgotPassword>) {
            if (result.status == ResultStatus.SUCCESS) {
                result.data?.let { data ->
                    forgotPasswordResult.value = Resource.success(data)
                }
            } else {
                // An API error gives its message; any other error gives its toString text.
                result.error?.let { error ->
                    val exception = when (error) {
                        is ApiException2 -> {
                            ApiException2(error.message)
                        }
                        else -> ApiException2("$error")
                    }
                    // The new exception is built from the error's message alone, so any other
                    // fields of the original error are not carried into this result.
                    forgotPasswordResult.value = Resource.error(exception)
                }
            }
        }
    }

    private inner class UserDataCollector : suspend (Resource<UserData>) -> Unit {

        override suspend fun invoke(result: Resource<UserData>) {
            val userData = result.data
            // A success without data is treated like a failure, and it changes nothing unless an
            // error message is present.
            if (result.status == ResultStatus.SUCCESS && userData != null) {
                AppPreferences.saveUserData(userData)
                userDataStatus.value = Resource.success(userData)
            } else {
                result.error?.message?.let { errorMessage ->
                    userDataStatus.value = Resource.error(ApiException2(errorMessage, "ApiError"))
                }
            }
        }
    }

    companion object {

        /**
         * The country code comes from the remote config title, and the current country falls back
         * to an empty string when none resolves. The check asks EndSessionParser whether the end
         * session changed for these values; a non-null answer marks the session ended and logs it.
         */
        fun init(remoteConfig: DisplayableItem) {
            val countryCode = remoteConfig.title
            val userState = UserViewModel.getUserDataState()
            val currentCountryCode = CountriesViewModel.resolveCurrentCountry()?.code ?: ""
            val accessToken = AuthRepository.getAccessToken()
            if (!AuthRepository.isLoggedIn()) {
                val endSessionInfo = EndSessionParser.getChangedEndSession(
                    countryCode,
                    userState,
                    currentCountryCode,
                    accessToken
                )
                if (null != endSessionInfo) {
                    NetworkUtils.setSessionEnded(true)
                    CrashlyticsUtils.logEndSession(endSessionInfo)
                }
            } else {
                // A logged-in flag skips the end-session check once and is cleared here, so the
                // next call without clearAuthState runs the check again.
                AuthRepository.setLoggedIn(false)
            }
            // Runs in both branches, after the end-session check has read its inputs.
            AuthRepository.setRemoteConfig(remoteConfig)
        }

        fun clearAuthState() {
            // Makes the next init skip the end-session check once, because init clears the flag
            // again.
            AuthRepository.setLoggedIn(true)
        }
    }
}
