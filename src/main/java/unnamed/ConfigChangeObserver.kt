package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.global.foodpanda.android.data.models.OAuthData
import com.global.foodpanda.android.mvvm.data.models.MyJumiaProfile
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.google.gson.Gson
import com.jumiafood.android.R
import com.my.jumia.MyJumiaError
import com.my.jumia.authorization.data.model.AuthorizationCallBack
import com.my.jumia.core.MyJumia
import org.json.JSONObject

/**
 * The login state of a screen and the shared account-portal (MyJumia) session.
 *
 * As a view model it tells its screen when a login has to be shown ([getLoginState] true: the
 * app's own login screen; false: the customer is signed in). Where the country's configuration
 * enables the portal, the login runs through the portal instead, and the customer it returns
 * becomes the app's session. The onboarding's account path goes through [resetState] and reports
 * through [accountResult].
 *
 * The companion follows the portal across configuration changes: it is set up on the app's
 * context when a country enables it ([initialize], readiness in [getLiveData]), and checks whether
 * the portal still knows the signed-in customer ([startCheck], [refresh]).
 */
class ConfigChangeObserver : ViewModel() {

    private val accountState = MutableLiveData<Boolean>()

    fun accountResult(): LiveData<Boolean> = accountState

    private val loginNeeded = MutableLiveData<Boolean>()

    /** True when the customer has to sign in before checking out. */
    fun loginRequired(): LiveData<Boolean> = loginNeeded

    /** Signing in is needed while no customer is stored. */
    fun checkLoginRequired() {
        loginNeeded.value = AppPreferences.getUserData() == null
    }

    /**
     * Starts the account path afresh: the portal's cached session is dropped first, then the
     * customer signs in (as [startAccountLogin]: through the portal where it is ready, otherwise on
     * the app's own login screen); [accountResult] reports once the customer is signed in.
     */
    fun resetState() {
        reset()
        if (!isPortalReady()) {
            loginState.value = true
            return
        }
        signIn { accountState.postValue(true) }
    }

    private val loginState = MutableLiveData<Boolean>()
    private val loginRequest = MutableLiveData<Boolean>()

    private val loginStates = EventBus.listen(LoginStateEvent::class.java).subscribe { event ->
        when (event.loginState.loginStatus) {
            LoginState.LoginStatus.LOGIN_COMPLETED,
            LoginState.LoginStatus.REGISTRATION_COMPLETED -> {
                loginState.value = false
                accountState.value = true
            }
            else -> {}
        }
    }

    override fun onCleared() {
        loginStates.dispose()
    }

    /** True: the app's own login screen is to be shown; false: the customer signed in. */
    fun getLoginState(): LiveData<Boolean> = loginState

    fun authState(): LiveData<Boolean> = loginState

    /** Asked by [startLogin]; the host answers with its login path. */
    fun loginRequest(): LiveData<Boolean> = loginRequest

    fun startLogin() {
        loginRequest.value = true
    }

    fun openLogin() {
        startAccountLogin()
    }

    /**
     * Signs in through the portal when it is ready; the customer it returns is stored as the app's
     * session. Without the portal, the app's own login screen is asked for.
     */
    fun startAccountLogin() {
        if (!isPortalReady()) {
            loginState.value = true
            return
        }
        signIn { loginState.postValue(false) }
    }

    /** The portal's authorization; the customer it returns is stored before [signedIn] runs. */
    private fun signIn(signedIn: () -> Unit) {
        MyJumia.authorization.startAuthorization("", object : AuthorizationCallBack {
            override fun onSuccess(jsonAuthState: JSONObject?) {
                jsonAuthState?.let { saveCustomer(it) }
                signedIn()
            }

            override fun onFailure(error: MyJumiaError?) {
                ErrorLogger.logError(error?.message, error)
            }
        }, AuthPrompt.CONSENT)
    }

    companion object {
        @JvmField
        val INSTANCE: Companion = this

        @JvmField
        val instance: Companion = this

        private val ready = MutableLiveData<Boolean>()

        /** True once the portal read its configuration, false when it could not. */
        fun getLiveData(): LiveData<Boolean> = ready

        fun configChanged(): LiveData<Boolean> = ready

        /** Sets the portal up on the app's context and reads its configuration. */
        fun initialize(context: Context) {
            MyJumia.applicationContext = context.applicationContext
            MyJumia.clientId = context.getString(R.string.jumia_sdk_client_id)
            MyJumia.clientSecret = context.getString(R.string.jumia_sdk_client_secret)
            MyJumia.redirectShema = context.getString(R.string.jumia_sdk_redirect_uri)
            MyJumia.clientDomain = context.getString(R.string.jumia_sdk_client_domain)
            MyJumia.method = AuthFlow.NATIVE_FLOW.name
            MyJumia.init(object : ConfigCallBack {
                override fun onComplete() {
                    ready.postValue(true)
                }

                override fun onFailure() {
                    ready.postValue(false)
                }
            })
        }

        private val portalUserFound = MutableLiveData<Boolean>()
        private val portalUserMissing = MutableLiveData<Boolean>()

        /** True once the portal answered with its signed-in customer. */
        fun successLiveData(): LiveData<Boolean> = portalUserFound

        fun sessionState(): LiveData<Boolean> = portalUserFound

        /** True once the portal answered that it does not know the customer. */
        fun notFoundLiveData(): LiveData<Boolean> = portalUserMissing

        @JvmStatic
        val userNotFound: LiveData<Boolean>
            get() = portalUserMissing

        /**
         * Asks the portal for its signed-in customer and keeps the stored customer in step with
         * it. Without the portal, the app's own session answers.
         */
        fun startCheck() {
            if (!isPortalReady()) {
                portalUserFound.value = AppPreferences.isAccountSet
                return
            }
            MyJumia.user.fetchUser2(object : UserCallBack {
                override fun onSuccess(user: JSONObject?) {
                    // The portal answers on its own thread. The customer is stored on the main
                    // thread, where a log-out runs, so a log-out made while the portal was asked
                    // is not undone.
                    Handler(Looper.getMainLooper()).post {
                        if (user != null && AppPreferences.isAccountSet) {
                            saveCustomer(user)
                        }
                        portalUserFound.value = true
                    }
                }

                override fun onFailure(error: MyJumiaError?) {
                    // The library marks a customer the portal does not know with 404.
                    if (error?.code == 404) {
                        portalUserMissing.postValue(true)
                    } else {
                        portalUserFound.postValue(false)
                    }
                }
            })
        }

        fun refresh() {
            startCheck()
        }

        /** Opens the portal's own account page. */
        fun openAccountPortal() {
            if (isPortalReady()) {
                MyJumia.user.openSettings(object : UserCallBack {
                    override fun onSuccess(user: JSONObject?) {}

                    override fun onFailure(error: MyJumiaError?) {}
                })
            }
        }

        /** Drops the portal's stored session and user. */
        fun reset() {
            MyJumia.clearCachedData()
        }

        /** Drops the portal's session and sets it up again for the country now selected. */
        fun reset(context: Context) {
            reset()
            if (ApiConfigurationViewModel.getApiConfiguration().isMyJumiaEnabled) {
                initialize(context)
            }
        }

        private fun isPortalReady(): Boolean =
            ApiConfigurationViewModel.getApiConfiguration().isMyJumiaEnabled &&
                MyJumia.authorization.isReadyToStart()

        /** The portal's customer becomes the app's: its API token and its details. */
        private fun saveCustomer(user: JSONObject) {
            val profile = Gson().fromJson(user.toString(), MyJumiaProfile::class.java)
            if (profile.bearerToken.isNotEmpty()) {
                val oAuthData = OAuthData()
                oAuthData.setToken(profile.bearerToken)
                oAuthData.setJSC(profile.jsc)
                oAuthData.setIsLoggedIn(true)
                AppPreferences.setOAuthData(oAuthData)
            }
            AppPreferences.saveUserData(profile.convertToUserData())
        }
    }
}
